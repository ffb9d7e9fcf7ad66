/*
 * Adds page and pageCount to a request that already holds a challenge ID and a local date; here
 * the paging values come after localDate in the constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeRankingAuth extends ReqChallengeBaseAuth {

    int page, pageCount;
    public ReqChallengeRankingAuth(Context context, long userId, String apiKey, String authKey, int challengeID, String localDate, int page, int pageCount) {
        super(context, userId, apiKey, authKey, challengeID, localDate);
        this.page = page;
        this.pageCount = pageCount;
    }
}
