/*
 * Builds a request to write a feed post in a crew. crewID and the auth fields go up through
 * ReqBaseAuthCrewId, and title, content and type are stored exactly as passed.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.feed;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.community.model.request.ReqBaseAuthCrewId;

/**
 * 피드 글 작성 요청 클래스
 */
public class ReqFeedWriteAuth  extends ReqBaseAuthCrewId {

    /**
     * Key names for a new post. title, content and type match fields here, and crewID matches the
     * inherited field. images names a key with no field in this class.
     */
    public static final String TITLE_PARAM = "title";
    public static final String CONTENT_PARAM = "content";
    public static final String CREW_ID = "crewID";
    public static final String TYPE = "type";
    public static final String IMAGES = "images";

    String title;
    String content;
    int type;


    public ReqFeedWriteAuth(AppData appData, long userId, String deviceId, String authToken, int crewID,
            String title, String content, int type) {
        super(appData, userId, deviceId, authToken, crewID);
        this.title = title;
        this.content = content;
        this.type = type;
    }
}
