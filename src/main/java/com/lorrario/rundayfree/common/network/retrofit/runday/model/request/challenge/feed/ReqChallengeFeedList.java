/*
 * Paged feed list request that extends ReqChallengeBaseAuth, so it carries a challenge ID and
 * local date. It adds a hashtag ID, lastFeedId, a page number and a page size.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBaseAuth;

public class ReqChallengeFeedList extends ReqChallengeBaseAuth {

    int hashtagID;
    int lastFeedId;
    int page;
    int pageCount;

    /**
     * After challengeID and localDate come four ints in the order hashtagID, lastFeedId, page,
     * pageCount; a swapped pair still compiles, so check the order at each call site.
     */
    public ReqChallengeFeedList(Context context, long userID, String accessToken, String loginSeq, int challengeID, String localDate, int hashtagID, int lastFeedId, int page, int pageCount) {
        super(context, userID, accessToken, loginSeq, challengeID, localDate);

        this.hashtagID = hashtagID;
        this.lastFeedId = lastFeedId;
        this.page = page;
        this.pageCount = pageCount;
    }
}
