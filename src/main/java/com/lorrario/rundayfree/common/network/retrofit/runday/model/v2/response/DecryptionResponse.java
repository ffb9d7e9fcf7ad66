/*
 * Carries one public string field, Data, which can be set directly or through the setter; it is
 * null until assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class DecryptionResponse extends ApiResponse {
    public String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
