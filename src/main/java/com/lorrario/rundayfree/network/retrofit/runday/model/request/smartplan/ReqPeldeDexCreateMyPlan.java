/*
 * Collects the inputs for creating a plan. The credentials go to AuthApiRequest, and the goal,
 * dates, day flags, paces and body values go into private fields. A local timestamp is also
 * captured automatically when the object is built.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.smartplan;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReqPeldeDexCreateMyPlan extends AuthApiRequest {
    /**
     * Field initializers run after the superclass constructor and before the body below. This
     * records the current time in the default time zone as year-month-day and 24-hour time with
     * seconds, and it is never refreshed afterward.
     */
    private String userLocaltime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

    private int planGoal;
    private String startDate;
    private String endDate;
    private ArrayList<Boolean> trainingDay;
    private double totalPace;
    private double targetPace;
    private String birthday;
    private int gender;
    private int height;
    private int weight;

    public ReqPeldeDexCreateMyPlan(Context context, long userId, String accessToken, String deviceId, int planGoal, String startDate, String endDate, ArrayList<Boolean> trainingDay, double totalPace, double targetPace, String birthday, int gender, int height, int weight) {
        super(context, userId, accessToken, deviceId);
        this.planGoal = planGoal;
        // The start, end and birthday strings are stored without any format check, unlike
        // userLocaltime, which is formatted here.
        this.startDate = startDate;
        this.endDate = endDate;
        // This shares the caller's list rather than copying it.
        this.trainingDay = trainingDay;
        this.totalPace = totalPace;
        this.targetPace = targetPace;
        this.birthday = birthday;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
    }
}
