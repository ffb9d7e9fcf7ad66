/*
 * Holds one finished workout to be sent upward: timing, distance, pace, heart rate, cadence,
 * location points, sections, race and rank data, and watch and device details. Every field has a
 * getter and setter pair, and no method computes or checks anything. Each setter stores its
 * argument and each getter returns the stored value or reference, so the object is filled field by
 * field before use. Many fields carry a c_2 annotation with a name string, while others such as
 * memo, weather, temp, targetPace and runnerList have none. Defaults come from field initializers
 * or from Java's zero values.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.NetLocationInfo;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.SectionInfo;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.TogetherPeopleInfo;

import g7.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * No setter has to run before any other. An unset reference field such as startTime, location or
 * section stays null, and an unset number stays zero or false.
 */
public class ExerciseInfoUpLoadRequest extends SyncRequest implements SyncImpl {

    /**
     * compressTrack has no c_2 annotation, unlike the fields below it. Because it is public, it
     * can be assigned directly as well as through setCompressTrack.
     */
    public String compressTrack;
    @c_2("runningTime")
    int runningTime; // "runningTime"
    @c_2("startTime")
    String startTime; // "startTime"
    @c_2("endTime")
    String endTime;
    /**
     * setLocation keeps the caller's list and getLocation returns that same list, so edits made
     * through either reference change this request's location points.
     */
    @c_2("location")
    private List<NetLocationInfo> location; // "location"
    /**
     * distance, calorie and the three pace values start at 0, so a request whose setters never run
     * reports zero for each of them.
     */
    @c_2("distance")
    double distance = 0;// "distance"
    @c_2("calorie")
    double calorie = 0; // "calorie"
    @c_2("totalPace")
    double totalPace = 0; // "totalPace"
    @c_2("runPace")
    double runPace = 0; // "runPace"
    @c_2("walkPace")
    double walkPace = 0; // "walkPace"
    @c_2("section")
    List<SectionInfo> section; // "section"
    /**
     * usingGps is an int, not a boolean, and setUsingGps stores any int with no range check.
     */
    @c_2("usingGps")
    int usingGps;
    @c_2("UUTC")
    String UUTC;
    @c_2("shoesUUTC")
    String shoesUUTC;
    @c_2("shoesUID")
    long shoesUID; // "shoesUID"
    /**
     * exerciseId is private, starts at 0 and has no c_2 annotation, unlike planId next to it.
     */
    private int exerciseId = 0; // "exerciseId"
    @c_2("planId")
    int planId;

    /**
     * memo, weather and temp have no c_2 annotation. memo starts as a non-null empty string,
     * weather at -1 and temp at 0, and each keeps that value when its setter is never called.
     */
    String memo = ""; // "memo"
    int weather = -1; // "weather"
    int temp = 0; // "temp"

    /**
     * evaluation starts at -1 rather than 0 and keeps that value until setEvaluation runs.
     */
    int evaluation = -1;
    @c_2("eventStartTime")
    String eventStartTime;
    /**
     * myRank, myRankList and myPaceList have no c_2 annotation. Both arrays stay null until set,
     * and their getters return the same array object, not a copy.
     */
    int myRank;
    int[] myRankList;
    double[] myPaceList;
    @c_2("stepCount")
    int stepCount = 0; // "stepCount"
    @c_2("avgHeartRate")
    int avgHeartRate = 0; // "avgHeartRate"
    @c_2("maxHeartRate")
    int maxHeartRate = 0; // "maxHeartRate"
    @c_2("cadence")
    int cadence = 0; // "cadence"
    @c_2("maxCadence")
    int maxCadence = 0; // "maxCadence"
    /**
     * targetPace and peldeDexTargetPace are doubles that start at 0 and have no c_2 annotation.
     */
    double targetPace = 0;
    double peldeDexTargetPace = 0;
    @c_2("targetValue")
    int targetValue;
    /**
     * targetID1, targetID2 and trainingUID lack the c_2 annotation. trainingUID is a long, so
     * setTrainingUID accepts values beyond the int range.
     */
    int targetID1;
    int targetID2;
    long trainingUID;
    @c_2("courseIndex")
    int courseIndex;
    @c_2("completionTraining")
    int completionTraining;
    /**
     * runnerList is typed as ArrayList, so setRunnerList accepts only that implementation, whereas
     * people takes any List.
     */
    int raceDifficulty;
    int peldeDexTargetTime;
    ArrayList<RaceRunnerData> runnerList; // 완주한 유저 리스트
    /**
     * Language keeps its capital L. setLanguage can assign it without this because its parameter
     * is spelled language with a lowercase l.
     */
    String Language; // 언어
    List<TogetherPeopleInfo> people;
    boolean crewWrite;
    int peldeDexComplete;
    /**
     * userFloor and targetFloor start at 0 and have no c_2 annotation.
     */
    int userFloor = 0;
    int targetFloor = 0;
    /**
     * usingWatchApp, appType and deviceInfo are public, so they can be assigned directly as well
     * as through their setters. deviceInfo starts as a non-null empty string.
     */
    @c_2("usingWatchApp")
    public boolean usingWatchApp = false;   // 워치앱 사용여부
    int dayTrainingID; // 데일리
    @c_2("appType")
    public int appType = 0;
    @c_2("deviceInfo")
    public String deviceInfo = "";      // 워치앱 정보

    /**
     * grade is private and unannotated, so setGrade is the only way to change it from outside the
     * class.
     */
    private int grade;

    public String getEventStartTime() {
        return eventStartTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    /**
     * Returns the stored array itself, so writing into it changes this request's rank list.
     */
    public int[] getMyRankList() {
        return myRankList;
    }

    /**
     * Keeps the caller's array reference, so later changes by the caller show up here. null is
     * stored as given.
     */
    public void setMyRankList(int[] myRankList) {
        this.myRankList = myRankList;
    }

    public double[] getMyPaceList() {
        return myPaceList;
    }

    public void setMyPaceList(double[] myPaceList) {
        this.myPaceList = myPaceList;
    }

    public int getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean isUsingWatchApp() {
        return usingWatchApp;
    }

    public void setUsingWatchApp(boolean usingWatchApp) {
        this.usingWatchApp = usingWatchApp;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public int getPeldeDexComplete() {
        return peldeDexComplete;
    }

    public void setPeldeDexComplete(int peldeDexComplete) {
        this.peldeDexComplete = peldeDexComplete;
    }

    public boolean isCrewWrite() {
        return crewWrite;
    }

    public void setCrewWrite(boolean crewWrite) {
        this.crewWrite = crewWrite;
    }

    public List<TogetherPeopleInfo> getPeople() {
        return people;
    }

    public void setPeople(List<TogetherPeopleInfo> people) {
        this.people = people;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    // 1차원 배열 (리스트)
    public List<SectionInfo> getSection() {
        return section;
    }

    public void setSection(List<SectionInfo> section) {
        this.section = section;
    }

    public int getUserFloor() {
        return userFloor;
    }

    public void setUserFloor(int userFloor) {
        this.userFloor = userFloor;
    }

    public int getTargetFloor() {
        return targetFloor;
    }

    public void setTargetFloor(int targetFloor) {
        this.targetFloor = targetFloor;
    }

    /**
     * Returns the stored ArrayList itself, not a copy.
     */
    public ArrayList<RaceRunnerData> getRunnerList() {
        return runnerList;
    }

    public void setRunnerList(ArrayList<RaceRunnerData> runnerList) {
        this.runnerList = runnerList;
    }

    //진행 기록
    public int getRaceDifficulty() {
        return raceDifficulty;
    }

    public void setRaceDifficulty(int raceDifficulty) {
        this.raceDifficulty = raceDifficulty;
    }

    public int getCompletionTraining() {
        return completionTraining;
    }

    public void setCompletionTraining(int completionTraining) {
        this.completionTraining = completionTraining;
    }

    public int getPeldeDexTargetTime() {
        return peldeDexTargetTime;
    }

    public void setPeldeDexTargetTime(int peldeDexTargetTime) {
        this.peldeDexTargetTime = peldeDexTargetTime;
    }

    public double getTargetPace() {
        return targetPace;
    }

    public void setTargetPace(double targetPace) {
        this.targetPace = targetPace;
    }

    public double getPeldeDexTargetPace() {
        return peldeDexTargetPace;
    }

    public void setPeldeDexTargetPace(double peldeDexTargetPace) {
        this.peldeDexTargetPace = peldeDexTargetPace;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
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

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public long getTrainingUID() {
        return trainingUID;
    }

    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getCadence() {
        return cadence;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public int getMaxCadence() {
        return maxCadence;
    }

    public void setMaxCadence(int maxCadence) {
        this.maxCadence = maxCadence;
    }

    public String getCompressTrack() {
        return compressTrack;
    }

    public void setCompressTrack(String compressTrack) {
        this.compressTrack = compressTrack;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<NetLocationInfo> getLocation() {
        return location;
    }

    public void setLocation(List<NetLocationInfo> location) {
        this.location = location;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getTotalPace() {
        return totalPace;
    }

    public void setTotalPace(double totalPace) {
        this.totalPace = totalPace;
    }

    public double getRunPace() {
        return runPace;
    }

    public void setRunPace(double runPace) {
        this.runPace = runPace;
    }

    public double getWalkPace() {
        return walkPace;
    }

    public void setWalkPace(double walkPace) {
        this.walkPace = walkPace;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public long getShoesUID() {
        return shoesUID;
    }

    public void setShoesUID(long shoesUID) {
        this.shoesUID = shoesUID;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Accepts null, which replaces the non-null default.
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getUsingGps() {
        return usingGps;
    }

    public void setUsingGps(int usingGps) {
        this.usingGps = usingGps;
    }

    public String getUUTC() {
        return UUTC;
    }

    public void setUUTC(String UUTC) {
        this.UUTC = UUTC;
    }

    public String getShoesUUTC() {
        return shoesUUTC;
    }

    public void setShoesUUTC(String shoesUUTC) {
        this.shoesUUTC = shoesUUTC;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getDayTrainingID() {
        return dayTrainingID;
    }


    public void setDayTrainingID(int dayTrainingID) {
        this.dayTrainingID = dayTrainingID;
    }
}
