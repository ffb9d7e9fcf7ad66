/*
 * Adds page and pageCount to the local date request; no challenge ID is involved, and the
 * constructor takes the paging values before localDate.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeListAuth extends ReqChallengeBase {

    int page;
    int pageCount;

    public ReqChallengeListAuth(Context context, long userId, String apiKey, String authKey, int page, int pageCount, String localDate) {
        super(context, userId, apiKey, authKey, localDate);
        this.page = page;
        this.pageCount = pageCount;
    }
}
