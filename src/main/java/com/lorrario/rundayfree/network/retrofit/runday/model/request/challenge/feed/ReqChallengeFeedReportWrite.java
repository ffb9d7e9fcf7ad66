/*
 * One class covers reports on users, feeds and replies. type, targetID and reportCase are the only
 * values that set one report apart from another, and the constructor stores all three unchecked.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.ReqChallengeBase;

/** 챌린지 : 신고(유저, 피드, 리플) **/
public class ReqChallengeFeedReportWrite extends ReqChallengeBase {

    int type, targetID, reportCase;

    public ReqChallengeFeedReportWrite(Context context, long userId, String appKey, String accessToken, String deviceID, int type, int targetID, int reportCase) {
        super(context, userId, appKey, accessToken, deviceID);
        this.targetID = targetID;
        this.type = type;
        this.reportCase = reportCase;
    }
}
