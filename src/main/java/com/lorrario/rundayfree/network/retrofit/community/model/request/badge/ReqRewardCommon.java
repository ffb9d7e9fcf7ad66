/*
 * Carries a reward type code alongside the auth fields. The constructor hands its first four
 * arguments to BaseAuthRequest and stores rewardType as the raw int it receives.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.badge;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqRewardCommon extends BaseAuthRequest {

    int rewardType;

    public ReqRewardCommon(AppData appData, long userId, String deviceId, String authToken, int rewardType) {
        super(appData, userId, deviceId, authToken);
        this.rewardType = rewardType;
    }
}
