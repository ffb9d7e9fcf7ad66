/*
 * Carries a list of receipt token strings; the setter stores the given list as-is, and the getter
 * returns it, or null if never set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

import java.util.List;

public class CheckReceiptTokenResponse extends ApiResponse {
    public List<String> receiptToken;

    public List<String> getReceiptToken() {
        return receiptToken;
    }

    public void setReceiptToken(List<String> receiptToken) {
        this.receiptToken = receiptToken;
    }
}
