/*
 * Request carrying the authCode string alongside the account values forwarded to BaseAuthRequest.
 * The constructor stores the code unchanged, with no trimming or length check.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.user;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

/*-----------------------
    Json Object
 -----------------------*/
public class ReqUserVerifyAuthNumberAuth extends BaseAuthRequest {
    String authCode;    // 발송된 인증번호를 입력

    public ReqUserVerifyAuthNumberAuth(AppData appData, long UID, String countryCode, String phoneNumber, String authCode) {
        super(appData, UID, countryCode, phoneNumber);

        this.authCode = authCode;
    }
}
