/*
 * Sends a list of receipt tokens with the UUID and session base; the list reference is stored as
 * given, not copied.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import java.util.List;

public class CheckReceiptTokenRequest extends RequestBaseSyncV2 {
    List<String> receiptToken;

    public CheckReceiptTokenRequest(Context context, String UUID, String session, List<String> receiptToken) {
        super(context, UUID, session);
        this.receiptToken = receiptToken;
    }
}
