/*
 * Paged feed list request for one challenge, built on the challenge-ID base request. It adds a
 * hashtag filter, the last feed ID seen, the page number and the page size.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.ReqChallengeBaseAuth;

public class ReqChallengeFeedList extends ReqChallengeBaseAuth {

    /**
     * All four are stored exactly as passed, with no default or range check, so each paging value
     * is whatever the caller supplies.
     */
    int hashtagID, lastFeedId, page, pageCount;

    public ReqChallengeFeedList(Context context, long userId, String appKey, String accessToken, int challengeID, String deviceID, int hashtagID, int lastFeedId, int page, int pageCount) {
        super(context, userId, appKey, accessToken, challengeID, deviceID);
        this.hashtagID = hashtagID;
        this.lastFeedId = lastFeedId;
        this.page = page;
        this.pageCount = pageCount;
    }
}
