/*
 * Paged list request built directly on ReqChallengeBase, so it carries no challenge ID. Callers
 * pass page and pageCount before localDate in the constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge;

import android.content.Context;

public class ReqChallengeListAuth extends ReqChallengeBase {

    int page;
    int pageCount;

    public ReqChallengeListAuth(Context context, long userID, String accessToken, String loginSeq, int page, int pageCount, String localDate) {
        super(context, userID, accessToken, loginSeq, localDate);

        this.page = page;
        this.pageCount = pageCount;
    }
}
