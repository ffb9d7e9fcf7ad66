/*
 * Paged reply list for one feed, extending ReqChallengeFeedBase. It adds lastReplyID, page and
 * pageCount, passed after localDate and feedID as three ints that compile in any order.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

public class ReqChallengeFeedReplyList extends ReqChallengeFeedBase {
    int lastReplyID;
    int page;
    int pageCount;

    public ReqChallengeFeedReplyList(Context context, long userID, String accessToken, String loginSeq, String localDate, int feedID, int lastReplyID, int page, int pageCount) {
        super(context, userID, accessToken, loginSeq, localDate, feedID);

        this.lastReplyID = lastReplyID;
        this.page = page;
        this.pageCount = pageCount;
    }
}
