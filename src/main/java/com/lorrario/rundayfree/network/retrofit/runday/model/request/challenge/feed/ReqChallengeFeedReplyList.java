/*
 * Paged reply list for one feed. feedID is passed up to ReqChallengeFeedBase, while the last reply
 * ID seen, the page number and the page size are kept here as given.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

public class ReqChallengeFeedReplyList extends ReqChallengeFeedBase {

    int lastReplyID, page, pageCount;

    public ReqChallengeFeedReplyList(Context context, long userId, String appKey, String accessToken, String deviceID, int feedID, int lastReplyID, int page, int pageCount) {
        super(context, userId, appKey, accessToken, deviceID, feedID);
        this.lastReplyID = lastReplyID;
        this.page = page;
        this.pageCount = pageCount;
    }

}
