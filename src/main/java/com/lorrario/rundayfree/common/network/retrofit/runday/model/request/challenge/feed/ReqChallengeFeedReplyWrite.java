/*
 * Writes a reply under a feed. ReqChallengeFeedBase supplies the local date and feed ID, and this
 * class adds the reply text, stored without length or null checks.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

public class ReqChallengeFeedReplyWrite extends ReqChallengeFeedBase {

    String content;

    public ReqChallengeFeedReplyWrite(Context context, long userID, String accessToken, String loginSeq, String localDate, int feedID, String content) {
        super(context, userID, accessToken, loginSeq, localDate, feedID);

        this.content = content;
    }
}
