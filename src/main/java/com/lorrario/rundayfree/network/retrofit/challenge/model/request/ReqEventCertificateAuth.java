/*
 * Authenticated request naming an event collection by eventID and a tab by tabID. It extends
 * BaseAuthRequest directly, not ReqEventIDBaseAuth.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqEventCertificateAuth extends BaseAuthRequest {
    int eventID; //	N	이벤트 수집 ID
    int tabID; //	N	탭 ID

    public ReqEventCertificateAuth(AppData appData, long pUser, String token, String language, int eventID, int tabID) {
        super(appData, pUser, token, language);
        this.eventID = eventID;
        this.tabID = tabID;
    }
}
