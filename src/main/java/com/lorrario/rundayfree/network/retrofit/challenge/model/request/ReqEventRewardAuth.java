/*
 * Authenticated request naming one reward item by rewardID. The remaining constructor arguments go
 * to BaseAuthRequest.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqEventRewardAuth extends BaseAuthRequest {
    int rewardID; //	N	리워드 항목 ID

    public ReqEventRewardAuth(AppData appData, long pUser, String token, String language, int rewardID) {
        super(appData, pUser, token, language);
        this.rewardID = rewardID;
    }
}
