/*
 * Request object that extends UserAuthInfo with the user id, access token and login sequence given
 * to its constructor, and adds a plan id and a course id stored as passed.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.personalplan;

import android.content.Context;

import app.version.UserAuthInfo;

@SuppressWarnings("unused")
public class ReqPersonalMarathonGetMyPace extends UserAuthInfo {

    int planId;
    int courseId;

    public ReqPersonalMarathonGetMyPace(Context context, long UserID, String accessToken, String loginSeq, int PlanId, int CourseId) {
        super(context, UserID, accessToken, loginSeq);
        planId = PlanId;
        courseId = CourseId;
    }

}
