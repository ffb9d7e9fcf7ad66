/*
 * Crew creation request holding a title, content, a location, the open and autoJoin ints, and
 * maxMember. ReqCrewUpdateAuth extends it with a crew ID, so its fields are shared by both
 * requests.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqCrewMakeAuth extends AuthApiRequest {

    /**
     * Parameter-name constants. maxMember has no constant, and COVER_IMAGE_PARAM names a value
     * that no field in this class holds.
     */
    public static final String TITLE_PARAM = "title";
    public static final String CONTENT_PARAM = "content";
    public static final String LOCATION1_PARAM = "location1";
    public static final String OPEN_PARAM = "open";
    public static final String AUTO_JOIN_PARAM = "autoJoin";

    public static final String COVER_IMAGE_PARAM = "coverImage";
    String title;
    String content;
    String location1;
    int open;
    int autoJoin;
    int maxMember;

    /**
     * Stores every argument unchanged. open and autoJoin are ints, not booleans, so callers pass
     * numeric codes.
     */
    public ReqCrewMakeAuth(Context context, long userId, String appKey, String authorization, String title, String content, String location1, int open, int autoJoin, int maxMember) {
        super(context, userId, appKey, authorization);
        this.title = title;
        this.content = content;
        this.location1 = location1;
        this.open = open;
        this.autoJoin = autoJoin;
        this.maxMember = maxMember;
    }


}
