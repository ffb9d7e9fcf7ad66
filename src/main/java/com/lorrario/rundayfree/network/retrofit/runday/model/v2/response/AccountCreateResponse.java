/*
 * Response holder that adds one string, AuthCode, to whatever BaseResponse carries, read and
 * written through a plain getter and setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class AccountCreateResponse extends BaseResponse {
    private String AuthCode;

    public String getAuthCode() {
        return AuthCode;
    }

    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }
}
