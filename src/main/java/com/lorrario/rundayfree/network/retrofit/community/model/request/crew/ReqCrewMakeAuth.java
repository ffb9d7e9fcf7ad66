/*
 * Gathers the settings for creating a crew on top of the auth fields: title, content, region,
 * openness, auto-join and member cap. ReqCrewUpdateAuth reuses all of these settings and the key
 * constants by extending this class.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.crew;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqCrewMakeAuth extends BaseAuthRequest {

    /**
     * Each key string equals the name of its field: title, content, location1, open and autoJoin.
     * coverImage has no field in this class, and maxMember has no key constant.
     */
    public static final String TITLE_PARAM = "title";
    public static final String CONTENT_PARAM = "content";
    public static final String LOCATION1_PARAM = "location1";
    public static final String OPEN_PARAM = "open";
    public static final String AUTO_JOIN_PARAM = "autoJoin";
    public static final String COVER_IMAGE_PARAM = "coverImage";
    
    /**
     * 그룹명
     */
    String title;
    /**
     * 내용
     */
    String content;
    /**
     * 지역
     */
    String location1;
    /**
     * 오픈여부
     */
    int open;
    /**
     * 자동승인 여부
     */
    int autoJoin;
    /**
     * 최대멤버수
     */
    int maxMember;

    public ReqCrewMakeAuth(AppData appData, long userId, String deviceId, String authToken, String title, String content,
            String location1, int open, int autoJoin, int maxMember) {
        super(appData, userId, deviceId, authToken);
        this.title = title;
        this.content = content;
        this.location1 = location1;
        this.open = open;
        this.autoJoin = autoJoin;
        this.maxMember = maxMember;
    }
}
