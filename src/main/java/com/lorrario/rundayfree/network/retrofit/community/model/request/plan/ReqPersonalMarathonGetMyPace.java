/*
 * Request carrying a plan ID and a course ID. The constructor passes the account values (UID,
 * country code and phone number) straight to BaseAuthRequest and keeps only the two IDs itself.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.plan;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

/***************************
 * 본인의 pace 및 시간 구해오는 요청
 ***************************/
public class ReqPersonalMarathonGetMyPace extends BaseAuthRequest {

    int planId;
    int courseId;

    public ReqPersonalMarathonGetMyPace(AppData appData, long UID, String countryCode, String phoneNumber, int planId, int courseId) {
        super(appData, UID, countryCode, phoneNumber);
        this.planId = planId;
        this.courseId = courseId;
    }
}
