/*
 * Carries a list of receipt tokens over RequestBaseSyncV2; the caller's list is kept by reference,
 * so later changes to it show here.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

import java.util.List;

public class CheckReceiptTokenRequest extends RequestBaseSyncV2 {
    List<String> receiptToken;

    public CheckReceiptTokenRequest(AppData appData, String UUTC, String SyncVers, List<String> receiptToken) {
        super(appData, UUTC, SyncVers);
        this.receiptToken = receiptToken;
    }
}
