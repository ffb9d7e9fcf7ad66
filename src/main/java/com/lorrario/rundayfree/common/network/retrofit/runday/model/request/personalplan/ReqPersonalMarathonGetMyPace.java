package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.personalplan;

import android.content.Context;

import app.version.UserAuthInfo;

/**
 * Holds planId and courseId exactly as passed. Nothing here checks their range or rejects zero.
 */
@SuppressWarnings("unused")
public class ReqPersonalMarathonGetMyPace extends UserAuthInfo {

    int planId;
    int courseId;

    public ReqPersonalMarathonGetMyPace(Context context, long UserID, String AuthToken, String devID, int PlanId, int CourseId) {
        super(context, UserID, AuthToken, devID);
        planId = PlanId;
        courseId = CourseId;
    }

}
