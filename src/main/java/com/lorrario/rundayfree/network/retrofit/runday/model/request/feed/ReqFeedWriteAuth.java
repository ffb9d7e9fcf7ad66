/*
 * Crew-scoped request with a title, content and type. The crew id and credentials go to the
 * superclass, and the three values are stored here without checks. The public constants crewID,
 * title, content, type and images are exposed by name, and this class reads none of them. It has
 * no images field of its own.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqFeedWriteAuth extends ReqBaseAuthCrewId {
    public static final String CREW_ID = "crewID";
    public static final String TITLE_PARAM = "title";
    public static final String CONTENT_PARAM = "content";
    public static final String TYPE = "type";

    public static final String IMAGES = "images";
    String title;
    String content;
    int type;

    public ReqFeedWriteAuth(Context context, long userId, String accessToken, String deviceId, int crewID, String title,
                            String content, int type) {
        super(context, userId, accessToken, deviceId, crewID);
        this.title = title;
        this.content = content;
        this.type = type;
    }
}
