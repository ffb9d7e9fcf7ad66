/*
 * Request holding one phone value of its own, separate from the phoneNumber that is already
 * forwarded to BaseAuthRequest with the UID and country code.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.user;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

/*-----------------------
    Json Object
 -----------------------*/
public class ReqUserSendAuthNumberAuth extends BaseAuthRequest {
    String phone;

    public ReqUserSendAuthNumberAuth(AppData appData, long UID, String countryCode, String phoneNumber, String phone) {
        super(appData, UID, countryCode, phoneNumber);

        this.phone = phone;
    }
}
