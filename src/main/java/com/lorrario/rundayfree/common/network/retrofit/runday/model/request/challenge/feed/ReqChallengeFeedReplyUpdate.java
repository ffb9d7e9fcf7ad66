/*
 * Edit request for a reply: ReqChallengeBase's local date plus the reply ID and the new content.
 * Like the delete request, it extends ReqChallengeBase rather than ReqChallengeFeedBase, so it
 * carries no feed ID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBase;

public class ReqChallengeFeedReplyUpdate extends ReqChallengeBase {

    int replyID;
    String content;

    public ReqChallengeFeedReplyUpdate(Context context, long userID, String accessToken, String loginSeq, String localDate, int replyID, String content) {
        super(context, userID, accessToken, loginSeq, localDate);

        this.replyID = replyID;
        this.content = content;
    }
}
