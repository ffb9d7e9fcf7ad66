/*
 * Holds the values for creating a crew: title, body text, one location string, open and auto-join
 * flags as ints, and a member cap, on top of the credentials kept by UserAuthInfo.
 * ReqCrewUpdateAuth extends it to reuse these same fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqCrewMakeAuth extends UserAuthInfo {

    /**
     * The value of each _PARAM constant is the name of the field under it; maxMember has no such
     * constant.
     */
    public static final String TITLE_PARAM = "title";
    String title;

    public static final String CONTENT_PARAM = "content";
    String content;

    public static final String LOCATION1_PARAM = "location1";
    String location1;

    public static final String OPEN_PARAM = "open";
    int open;

    public static final String AUTO_JOIN_PARAM = "autoJoin";
    int autoJoin;

    int maxMember;

    /**
     * Stores every argument as given, with no null or range checks.
     */
    public ReqCrewMakeAuth(Context context, long userID, String accessToken, String loginSeq, String title, String content, String location1, int open, int autoJoin, int maxMember) {
        super(context, userID, accessToken, loginSeq);

        this.title = title;
        this.content = content;
        this.location1 = location1;
        this.open = open;
        this.autoJoin = autoJoin;
        this.maxMember = maxMember;

    }

}
