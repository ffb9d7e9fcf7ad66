/*
 * Feed post request inside a challenge. ReqChallengeBaseAuth supplies the challenge ID and local
 * date, and this class adds a hashtag ID, title, content, type and one attachment file, all stored
 * unchecked.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.challenge.ReqChallengeBaseAuth;

import java.io.File;

public class ReqChallengeFeedWrite extends ReqChallengeBaseAuth {

    /**
     * Each constant's value spells the name of a field in this hierarchy: challengeID, localDate,
     * hashtagID, title, content and type. Renaming a field without updating its constant breaks
     * that match.
     */
    public static final String CHALLENGE_ID = "challengeID";
    public static final String LOCAL_DATE_PARAM = "localDate";
    public static final String HASHTAGID_PARAM = "hashtagID";
    public static final String TITLE_PARAM = "title";
    public static final String CONTENT_PARAM = "content";
    public static final String TYPE = "type";

    int hashtagID;
    String title;
    String content;
    int type;
    /**
     * Holds the single File passed as the file argument. It is stored unchecked, so a null file
     * stays null.
     */
    File files;

    public ReqChallengeFeedWrite(Context context, long userID, String accessToken, String loginSeq, int challengeID, String localDate, int hashtagID, String title, String content, int type, File file) {
        super(context, userID, accessToken, loginSeq, challengeID, localDate);

        this.hashtagID = hashtagID;
        this.title = title;
        this.content = content;
        this.type = type;
        this.files = file;
    }
}
