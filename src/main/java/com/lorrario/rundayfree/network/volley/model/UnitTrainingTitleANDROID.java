/*
 * Holds one training summary: two sets of distance, calorie and running-time values (one set with
 * a user prefix), shoe and time links, a people list, and weather, temp, evaluation and memo, all
 * exposed through getters. The public and package-private fields can be written directly, but the
 * private ones have no setter in this class. The getters return the defaults until something fills
 * the fields: weather and evaluation -1, temp 0, memo an empty string, and people null.
 */
package com.lorrario.rundayfree.network.volley.model;

import com.lorrario.rundayfree.ui.common.model.SerializedList;

public class UnitTrainingTitleANDROID {
    public String title;
    public int targetID1;
    public int targetID2;
    private double distance;
    private double calorie;
    private long trainingUIDList;
    public int runningTime;
    private double userDistance;
    private double userCalorie;
    private int userRunningTime;
    private String shoesUUTC;
    private long shoesUID;
    private String UUTC;
    private String startTime;
    private String endTime;
    private int courseIndex;
    public int usingGps;
    private int planId;
    /**
     * people has no initialiser, so getPeople returns null until something assigns it.
     */
    SerializedList<TogetherPeopleInfo> people;

    /**
     * A default of -1 keeps an unset weather or evaluation apart from a real 0, but temp starts at
     * 0, so an unset temp reads the same as a genuine zero.
     */
    int weather = -1;
    int temp = 0;
    int evaluation = -1;
    String memo = "";


    public SerializedList<TogetherPeopleInfo> getPeople() {
        return people;
    }

    public double getCalorie() {
        return calorie;
    }

    public double getDistance() {
        return distance;
    }

    public int getPlanId() {
        return planId;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public int getTargetID1() {
        return targetID1;
    }

    public int getTargetID2() {
        return targetID2;
    }

    public double getUserCalorie() {
        return userCalorie;
    }

    public double getUserDistance() {
        return userDistance;
    }

    public int getUserRunningTime() {
        return userRunningTime;
    }

    public long getShoesUID() {
        return shoesUID;
    }

    public String getShoesUUTC() {
        return shoesUUTC;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Despite the List in its name, this returns one long value, not a collection.
     */
    public long getTrainingUIDList() {
        return trainingUIDList;
    }

    public String getUUTC() {
        return UUTC;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public int getTemp() {
        return temp;
    }

    public int getWeather() {
        return weather;
    }

    public String getMemo() {
        return memo;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getUsingGps() {
        return usingGps;
    }
}
