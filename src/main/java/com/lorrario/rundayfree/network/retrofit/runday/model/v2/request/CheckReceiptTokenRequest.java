/*
 * Keeps the caller's list of receipt tokens by reference in receiptToken, so later changes to that
 * list show through in the request.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import java.util.List;

public class CheckReceiptTokenRequest extends RequestBaseSyncV2 {
    List<String> receiptToken;

    public CheckReceiptTokenRequest(Context context, String id, String dataKey, List<String> list) {
        super(context, id, dataKey);
        receiptToken = list;
    }
}
