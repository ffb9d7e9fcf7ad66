/*
 * Holds a list of receipt token strings in one public field, read and replaced through its getter
 * and setter, and null until assigned.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.List;

public class CheckReceiptTokenResponse extends BaseResponse {
    public List<String> receiptToken;

    public List<String> getReceiptToken() {
        return receiptToken;
    }

    public void setReceiptToken(List<String> receiptToken) {
        this.receiptToken = receiptToken;
    }
}
