/*
 * Feed creation request for a challenge. It adds a hashtag ID, a title, content, a type code and
 * one attached file to the challenge-ID base request. ReqChallengeFeedUpdate extends it for edits,
 * so a field added here also becomes part of the update request.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.challenge.ReqChallengeBaseAuth;

import java.io.File;

/** 챌린지 : 피드 작성 **/
public class ReqChallengeFeedWrite extends ReqChallengeBaseAuth {

    /**
     * Parameter names that match the field names. CHALLENGE_ID and LOCAL_DATE_PARAM have no field
     * declared in this class.
     */
    public static final String HASHTAGID_PARAM = "hashtagID";
    public static final String TITLE_PARAM = "title";
    public static final String CONTENT_PARAM = "content";
    public static final String TYPE = "type";
    public static final String CHALLENGE_ID = "challengeID";
    public static final String LOCAL_DATE_PARAM = "localDate";

    int hashtagID, type;
    String title, content;
    /**
     * Holds a single File. It is stored as given with no null check.
     */
    File files;

    public ReqChallengeFeedWrite(Context context, long userId, String appKey, String accessToken, int challengeID, String deviceID, int hashtagID, String title, String content, int type, File files) {
        super(context, userId, appKey, accessToken, challengeID, deviceID);
        this.hashtagID = hashtagID;
        this.title = title;
        this.content = content;
        this.type = type;
        this.files = files;
    }
}
