/*
 * Edit request for an existing feed. It passes every ReqChallengeFeedWrite argument to the parent,
 * then stores the feed ID, given as the last argument after the file. FEED_ID's text matches this
 * field's name.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import java.io.File;

public class ReqChallengeFeedUpdate extends ReqChallengeFeedWrite {

    public static final String FEED_ID = "feedID";

    int feedID;

    public ReqChallengeFeedUpdate(Context context, long userID, String accessToken, String loginSeq, int challengeID, String localDate, int hashtagID, String title, String content, int type, File file, int feedID) {
        super(context, userID, accessToken, loginSeq, challengeID, localDate, hashtagID, title, content, type, file);

        this.feedID = feedID;
    }
}
