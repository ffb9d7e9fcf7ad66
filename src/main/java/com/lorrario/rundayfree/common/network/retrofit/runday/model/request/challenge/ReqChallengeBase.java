/*
 * Adds a local date string to UserAuthInfo and stores it without any format check. The challenge
 * and feed request classes build on it by passing their localDate through this constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

import app.version.UserAuthInfo;

/**
 * challengeID 가 없고 localDate 가 필요한 기본 포맷
 */
public class ReqChallengeBase extends UserAuthInfo {

    String localDate;

    public ReqChallengeBase(Context context, long userID, String accessToken, String loginSeq, String localDate) {
        super(context, userID, accessToken, loginSeq);
        this.localDate = localDate;
    }
}
