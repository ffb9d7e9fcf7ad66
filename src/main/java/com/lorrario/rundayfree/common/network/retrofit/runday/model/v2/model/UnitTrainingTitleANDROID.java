/*
 * Mutable record describing one finished training session: identifier, start and end time text,
 * calorie, distance, running time, steps, altitude, cadence, heart rate, plan and course, app and
 * room identifiers, watch and GPS use, shoe link, floor, title, weather, temperature, two target
 * ids, people trained with, evaluation and memo. Every field has a getter and a setter, so callers
 * fill it field by field and read it back. No method computes or checks a value. Three
 * user-prefixed values are marked deprecated but are still stored and exposed.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

import com.lorrario.rundayfree.ui.common.model.SerializedList;

public class UnitTrainingTitleANDROID {

    /**
     * Holds a single long, not a collection; setTrainingUIDList and getTrainingUIDList read and
     * write only this one value.
     */
    private long trainingUIDList;
    private String startTime;
    private String endTime;
    private double calorie;
    private double distance;
    /**
     * runningTime is public, as are usingGps, title, targetID1 and targetID2 below, so these can
     * be changed directly as well as through their setters.
     */
    public int runningTime;
    private int stepCount;
    private double totalAltitude;
    private double maxAltitude;
    /**
     * cadence and maxCadence are separate ints; nothing here checks that maxCadence is at least
     * cadence, and the same holds for avgHeartRate and maxHeartRate.
     */
    private int cadence;
    private int planId;
    private int courseIndex;
    private int avgHeartRate;
    private int maxHeartRate;
    private int maxCadence;
    private int appType;
    private int roomID;
    /**
     * usingWatchApp is a boolean while usingGps is an int, so the GPS value is not limited to two
     * states.
     */
    private boolean usingWatchApp;
    /**
     * UUTC and shoesUUTC are plain strings; nothing in this class parses or checks their format.
     */
    private String UUTC;
    public int usingGps;
    private long shoesUID;
    private String shoesUUTC;
    private int userFloor;
    public String title;
    /**
     * weather starts at -1 while temp starts at 0, so a fresh instance reports -1 from getWeather
     * until setWeather is called.
     */
    int weather = -1;
    /**
     * Because temp starts at 0, an unset temperature and a temperature set to 0 look the same to a
     * caller.
     */
    int temp = 0;
    public int targetID1, targetID2; // 내 목표 , 내 응원자!

    /**
     * people stays null until setPeople is called, so getPeople can return null on a fresh
     * instance.
     */
    SerializedList<TogetherPeopleInfo> people;

    /**
     * The deprecated fields still have getters and setters; nothing in this class copies them into
     * distance, calorie or runningTime.
     */
    @Deprecated
    private double userDistance;

    @Deprecated
    private double userCalorie;

    @Deprecated
    private int userRunningTime;

    /**
     * evaluation starts at -1 and memo at the empty string, so getMemo does not return null on a
     * fresh instance unless setMemo(null) is called.
     */
    int evaluation = -1;
    String memo = "";

    public long getTrainingUIDList() {
        return trainingUIDList;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getCalorie() {
        return calorie;
    }

    public double getDistance() {
        return distance;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    public double getTotalAltitude() {
        return totalAltitude;
    }

    public double getMaxAltitude() {
        return maxAltitude;
    }

    public int getCadence() {
        return cadence;
    }

    public int getPlanId() {
        return planId;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public int getMaxCadence() {
        return maxCadence;
    }

    public int getAppType() {
        return appType;
    }

    public int getRoomID() {
        return roomID;
    }

    public boolean isUsingWatchApp() {
        return usingWatchApp;
    }

    public String getUUTC() {
        return UUTC;
    }

    public int getUsingGps() {
        return usingGps;
    }

    public long getShoesUID() {
        return shoesUID;
    }

    public String getShoesUUTC() {
        return shoesUUTC;
    }

    public int getUserFloor() {
        return userFloor;
    }

    @Deprecated
    public double getUserDistance() {
        return userDistance;
    }

    @Deprecated
    public double getUserCalorie() {
        return userCalorie;
    }

    @Deprecated
    public int getUserRunningTime() {
        return userRunningTime;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public void setTrainingUIDList(long trainingUIDList) {
        this.trainingUIDList = trainingUIDList;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setTotalAltitude(double totalAltitude) {
        this.totalAltitude = totalAltitude;
    }

    public void setMaxAltitude(double maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMaxCadence(int maxCadence) {
        this.maxCadence = maxCadence;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public void setUsingWatchApp(boolean usingWatchApp) {
        this.usingWatchApp = usingWatchApp;
    }

    public void setUUTC(String UUTC) {
        this.UUTC = UUTC;
    }

    public void setUsingGps(int usingGps) {
        this.usingGps = usingGps;
    }

    public void setShoesUID(long shoesUID) {
        this.shoesUID = shoesUID;
    }

    public void setShoesUUTC(String shoesUUTC) {
        this.shoesUUTC = shoesUUTC;
    }

    public void setUserFloor(int userFloor) {
        this.userFloor = userFloor;
    }

    @Deprecated
    public void setUserDistance(double userDistance) {
        this.userDistance = userDistance;
    }

    @Deprecated
    public void setUserCalorie(double userCalorie) {
        this.userCalorie = userCalorie;
    }

    @Deprecated
    public void setUserRunningTime(int userRunningTime) {
        this.userRunningTime = userRunningTime;
    }

    /**
     * Accepts any int, including -1, which matches the starting value.
     */
    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getTargetID1() {
        return targetID1;
    }

    public void setTargetID1(int targetID1) {
        this.targetID1 = targetID1;
    }


    public int getTargetID2() {
        return targetID2;
    }

    public void setTargetID2(int targetID2) {
        this.targetID2 = targetID2;
    }


    public SerializedList<TogetherPeopleInfo> getPeople() {
        return people;
    }

    /**
     * Stores the list reference as given, so later changes to the caller's list show through
     * getPeople.
     */
    public void setPeople(SerializedList<TogetherPeopleInfo> people) {
        this.people = people;
    }

}
