/*
 * Authenticated request carrying only an event ID on top of the app data, user, token and language
 * passed to BaseAuthRequest.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqEventIDBaseAuth extends BaseAuthRequest {
    int eventID; //	N	이벤트 수집 ID

    public ReqEventIDBaseAuth(AppData appData, long pUser, String token, String language, int eventID) {
        super(appData, pUser, token, language);
        this.eventID = eventID;
    }
}
