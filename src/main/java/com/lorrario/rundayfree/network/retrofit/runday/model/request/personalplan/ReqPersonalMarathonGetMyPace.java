/*
 * Asks about one plan and course with the auth values. planId and courseId are package-private
 * ints stored as given.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.personalplan;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqPersonalMarathonGetMyPace extends AuthApiRequest {
    int planId;
    int courseId;

    public ReqPersonalMarathonGetMyPace(Context context, long userId, String accessToken, String deviceId, int planId, int courseId) {
        super(context, userId, accessToken, deviceId);
        this.planId = planId;
        this.courseId = courseId;
    }
}
