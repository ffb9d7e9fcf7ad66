package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

/**
 * Event main request with the event, the clicked tab and the mission IDs.
 */
public class ReqEventMainAuth extends BaseAuthRequest {
    int eventID; //	N	이벤트 수집 ID
    int tabID; //	N	탭 클릭 ID
    int missionID; //	N	미션 ID

    public ReqEventMainAuth(AppData appData, long pUser, String token, String language, int eventID, int tabID, int missionID) {
        super(appData, pUser, token, language);
        this.eventID = eventID;
        this.tabID = tabID;
        this.missionID = missionID;
    }
}
