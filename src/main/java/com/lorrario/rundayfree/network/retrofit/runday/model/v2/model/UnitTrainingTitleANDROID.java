/*
 * Mutable record of one training session and its title. It covers timing, distance, calorie, heart
 * rate, cadence, shoes, user-entered values, companions, and a block of weather, temperature,
 * evaluation and memo. Every field has a getter and a setter that only reads or assigns it.
 * appType, targetID1, targetID2, title, usingWatchApp and runningTime are also public, and people,
 * weather, temp, evaluation and memo have package access. The class declares no constructor, so
 * only the implicit no-argument one exists.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

import com.lorrario.rundayfree.ui.common.model.SerializedList;

public class UnitTrainingTitleANDROID {
    /**
     * Holds a single long value. getTrainingUIDList and setTrainingUIDList take and return long,
     * not a list.
     */
    private long trainingUIDList;
    private long shoesUID;
    private double calorie;
    private String UUTC;
    private int courseIndex;
    private String startTime;
    private String endTime;
    private double distance;
    private int stepCount;
    /**
     * Stored as an int, and setUsingGps accepts any value without a range check.
     */
    private int usingGps;
    private int maxHeartRate;
    private int avgHeartRate;
    private int planId;
    private int cadence;
    private int maxCadence;
    private String shoesUUTC;
    /**
     * The user-prefixed values sit beside calorie, distance and runningTime as separate fields. No
     * method here copies one into the other or reconciles them.
     */
    private double userCalorie;
    private double userDistance;
    private int userFloor;
    private int userRunningTime;

    /**
     * These six fields are public and also have accessors. Writing them directly has the same
     * effect as the setters, which only assign.
     */
    public int appType;
    public int targetID1;
    public int targetID2;
    public String title;
    public boolean usingWatchApp;
    public int runningTime;

    /**
     * Null until setPeople is called, so getPeople returns null on a fresh instance.
     */
    SerializedList<TogetherPeopleInfo> people;

    /**
     * Every new instance starts with these values. weather and evaluation begin at -1, so a 0 read
     * back from them was set explicitly. temp begins at 0, so its default cannot be told apart
     * from a temperature set to 0. memo begins non-null, unlike title and the other strings, and
     * stays so unless setMemo(null) is called.
     */
    int weather = -1;
    int temp = 0;
    int evaluation = -1;
    String memo = "";

    public int getAppType() {
        return appType;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getCadence() {
        return cadence;
    }

    public double getCalorie() {
        return calorie;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public double getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public int getMaxCadence() {
        return maxCadence;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list
     * show up in this object.
     */
    public SerializedList<TogetherPeopleInfo> getPeople() {
        return people;
    }

    public int getPlanId() {
        return planId;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public long getShoesUID() {
        return shoesUID;
    }

    public String getShoesUUTC() {
        return shoesUUTC;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getTargetID1() {
        return targetID1;
    }

    public int getTargetID2() {
        return targetID2;
    }

    public int getTemp() {
        return temp;
    }

    public String getTitle() {
        return title;
    }

    public long getTrainingUIDList() {
        return trainingUIDList;
    }

    public String getUUTC() {
        return UUTC;
    }

    public double getUserCalorie() {
        return userCalorie;
    }

    public double getUserDistance() {
        return userDistance;
    }

    public int getUserFloor() {
        return userFloor;
    }

    public int getUserRunningTime() {
        return userRunningTime;
    }

    public int getUsingGps() {
        return usingGps;
    }

    public int getWeather() {
        return weather;
    }

    public boolean isUsingWatchApp() {
        return usingWatchApp;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setMaxCadence(int maxCadence) {
        this.maxCadence = maxCadence;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list are visible
     * through getPeople.
     */
    public void setPeople(SerializedList<TogetherPeopleInfo> people) {
        this.people = people;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public void setShoesUID(long shoesUID) {
        this.shoesUID = shoesUID;
    }

    public void setShoesUUTC(String shoesUUTC) {
        this.shoesUUTC = shoesUUTC;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setTargetID1(int targetID1) {
        this.targetID1 = targetID1;
    }

    public void setTargetID2(int targetID2) {
        this.targetID2 = targetID2;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrainingUIDList(long trainingUIDList) {
        this.trainingUIDList = trainingUIDList;
    }

    public void setUUTC(String UUTC) {
        this.UUTC = UUTC;
    }

    public void setUserCalorie(double userCalorie) {
        this.userCalorie = userCalorie;
    }

    public void setUserDistance(double userDistance) {
        this.userDistance = userDistance;
    }

    public void setUserFloor(int userFloor) {
        this.userFloor = userFloor;
    }

    public void setUserRunningTime(int userRunningTime) {
        this.userRunningTime = userRunningTime;
    }

    public void setUsingGps(int usingGps) {
        this.usingGps = usingGps;
    }

    public void setUsingWatchApp(boolean usingWatchApp) {
        this.usingWatchApp = usingWatchApp;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }
}
