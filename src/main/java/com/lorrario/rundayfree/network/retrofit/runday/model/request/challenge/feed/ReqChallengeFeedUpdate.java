/*
 * Feed edit request that reuses every field of ReqChallengeFeedWrite and adds the ID of the feed
 * being edited.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import java.io.File;

/** 챌린지 : 피드 수정 **/
public class ReqChallengeFeedUpdate extends ReqChallengeFeedWrite {

    /**
     * Parameter name for feedID. It sits alongside the parameter-name constants inherited from the
     * write request.
     */
    public static final String FEED_ID = "feedID";

    /**
     * Declared here, not inherited, because this class extends ReqChallengeFeedWrite and not
     * ReqChallengeFeedBase.
     */
    int feedID;

    public ReqChallengeFeedUpdate(Context context, long userId, String appKey, String accessToken, int challengeID, String deviceID, int hashtagID, String title, String content, int type, File files, int feedID) {
        super(context, userId, appKey, accessToken, challengeID, deviceID, hashtagID, title, content, type, files);
        this.feedID = feedID;
    }
}
