/*
 * Carries a new feed post for one crew: title, body text and an int type, plus the crew ID and
 * credentials kept by ReqBaseAuthCrewId. Its string constants give names for these values and for
 * images.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqFeedWriteAuth extends ReqBaseAuthCrewId {

    /**
     * The value matches the constructor's crewID parameter name; this class declares no crewID
     * field.
     */
    public static final String CREW_ID = "crewID";

    public static final String TITLE_PARAM = "title";
    String title;

    public static final String CONTENT_PARAM = "content";
    String content;

    public static final String TYPE = "type";
    int type;

    /**
     * No field in this class holds images; the constructor takes only the title, content and type
     * values.
     */
    public static final String IMAGES = "images";

    public ReqFeedWriteAuth(Context context, long userID, String accessToken, String loginSeq, int crewID, String title, String content, int type) {
        super(context, userID, accessToken, loginSeq, crewID);

        // Stored as passed, with no checks on empty text or on type.
        this.title = title;
        this.content = content;
        this.type = type;
    }

}
