/*
 * Report request: a local date from ReqChallengeBase plus a target ID and two codes, type and
 * reportCase.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBase;

public class ReqChallengeFeedReportWrite extends ReqChallengeBase {
    int targetID, type, reportCase;

    /**
     * The constructor takes type before targetID, the reverse of the field declaration, so a call
     * ending (2, 77, 1) stores type 2, targetID 77 and reportCase 1.
     */
    public ReqChallengeFeedReportWrite(Context context, long userID, String accessToken, String loginSeq, String localDate, int type, int targetID, int reportCase) {
        super(context, userID, accessToken, loginSeq, localDate);

        this.targetID = targetID;
        this.type = type;
        this.reportCase = reportCase;
    }
}
