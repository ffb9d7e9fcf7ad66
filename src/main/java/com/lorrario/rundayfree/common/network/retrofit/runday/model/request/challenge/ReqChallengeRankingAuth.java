/*
 * Paged ranking request for one challenge: ReqChallengeBaseAuth supplies the challenge ID and
 * local date, and this class adds a page number and a page size, passed after localDate.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeRankingAuth extends ReqChallengeBaseAuth {

    int page;
    int pageCount;

    public ReqChallengeRankingAuth(Context context, long userID, String accessToken, String loginSeq, int challengeID, String localDate, int page, int pageCount) {
        super(context, userID, accessToken, loginSeq, challengeID, localDate);
        this.page = page;
        this.pageCount = pageCount;
    }
}
