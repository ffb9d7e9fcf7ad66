/*
 * Request object that forwards user id, access token and login sequence to UserAuthInfo and adds
 * plan settings, training-day flags, pace values and body data, all stored unchecked. It also
 * records the device's local time at construction.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.smartplan;

import android.content.Context;

import app.version.UserAuthInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ReqPeldeDexCreateMyPlan extends UserAuthInfo {
    // Formatted once per instance, after the UserAuthInfo constructor and before the constructor
    // body, using the default time zone and a pattern of year-month-day and a 24-hour
    // hours:minutes:seconds clock.
    private String userLocaltime =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    private int planGoal;
    private String startDate;
    private String endDate;
    // Kept by reference, not copied, so later edits to the caller's list change this request too.
    private ArrayList<Boolean> trainingDay;
    private double totalPace;
    private double targetPace;
    private String birthday;
    private int gender;
    private int height;
    private int weight;

    public ReqPeldeDexCreateMyPlan(Context context, long userId, String accessToken, String loginSeq, int planGoal, String startDate, String endDate, ArrayList<Boolean> trainingDay, double totalPace, double targetPace, String birthday, int gender, int height, int weight) {
        super(context, userId, accessToken, loginSeq);
        this.planGoal = planGoal;
        this.startDate = startDate;
        this.endDate = endDate;
        this.trainingDay = trainingDay;
        this.totalPace = totalPace;
        this.targetPace = targetPace;
        this.birthday = birthday;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
    }
}
