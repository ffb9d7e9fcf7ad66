/*
 * Adds one private auth code string to ApiResponse, reachable only through its getter and setter,
 * and null until set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class AccountCreateResponse extends ApiResponse {
    private String AuthCode;

    public String getAuthCode() {
        return AuthCode;
    }

    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }
}
