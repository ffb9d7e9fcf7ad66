/*
 * Collects one exercise record that callers fill step by step through setters; its only
 * constructor is the implicit no-argument one, which calls SyncRequest's. Each @SerializedName
 * value here equals its field's own name, so those keys stay fixed even if a field is renamed.
 * Unannotated fields such as targetID1, Language, trainingUID or people fall back to Gson's
 * default, which uses the field name as the key. Several fields start with sentinel defaults, and
 * five getters read back the course, exercise, target and plan identifiers.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.google.gson.annotations.SerializedName;
import com.lorrario.rundayfree.network.volley.model.NetLocationInfo;
import com.lorrario.rundayfree.network.volley.model.RaceRunnerData;
import com.lorrario.rundayfree.network.volley.model.SectionInfo;
import com.lorrario.rundayfree.network.volley.model.TogetherPeopleInfo;

import java.util.ArrayList;
import java.util.List;

public class ExerciseInfoUpLoadRequest extends SyncRequest implements SyncImpl {
    @SerializedName(value = "runningTime")
    int runningTime;
    @SerializedName(value = "distance")
    double distance;
    @SerializedName(value = "totalPace")
    double totalPace;
    @SerializedName(value = "walkPace")
    double walkPace;
    @SerializedName(value = "runPace")
    double runPace;
    @SerializedName(value = "calorie")
    double calorie;
    @SerializedName(value = "startTime")
    String startTime;
    @SerializedName(value = "endTime")
    String endTime;
    @SerializedName(value = "location")
    private List<NetLocationInfo> location;
    @SerializedName(value = "shoesUID")
    long shoesUID;
    @SerializedName(value = "usingGps")
    int usingGps;
    @SerializedName(value = "section")
    List<SectionInfo> section;
    /**
     * exerciseId has no annotation and starts at 0, so getExerciseId returns 0 until setExerciseId
     * is called, and a caller passing 0 looks the same as one that never set it.
     */
    private int exerciseId = 0;
    @SerializedName(value = "courseIndex")
    int courseIndex;
    @SerializedName(value = "planId")
    int planId;
    @SerializedName(value = "targetValue")
    int targetValue;

    /**
     * Unlike the neighbouring targetValue, targetID1 and targetID2 carry no annotation, so under
     * Gson's default naming their key is just the field name.
     */
    int targetID1;
    int targetID2;
    @SerializedName(value = "completionTraining")
    int completionTraining;

    /**
     * raceDifficulty, like myRank, myRankList, targetPace, grade, myPaceList and runnerList, is
     * private with a setter but no getter, so no method in this class reads it back.
     */
    private int raceDifficulty;

    String Language;
    @SerializedName(value = "shoesUUTC")
    String shoesUUTC;
    @SerializedName(value = "UUTC")
    String UUTC;
    long trainingUID;
    /**
     * crewWrite has no initialiser, so it stays false until setCrewWrite is called.
     */
    boolean crewWrite;

    List<TogetherPeopleInfo> people;
    @SerializedName(value = "eventStartTime")
    String eventStartTime;

    /**
     * memo starts as an empty string rather than null. weather, evaluation and stepCount start at
     * -1, so an unset value differs from a real 0, while temp starts at 0, the same as a genuine
     * zero reading.
     */
    String memo = "";
    int weather = -1;
    int temp = 0;
    int evaluation = -1;
    int stepCount = -1;

    private int myRank;

    private int[] myRankList;
    private double targetPace;
    private int grade;
    private double[] myPaceList;
    private ArrayList<RaceRunnerData> runnerList;
    /**
     * compressTrack is public and has no setter, so callers assign it directly.
     */
    public String compressTrack;

    public int getCourseIndex() {
        return courseIndex;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getTargetID1() {
        return targetID1;
    }

    public int getTargetID2() {
        return targetID2;
    }

    public int getPlanId() {
        return planId;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setCompletionTraining(int completionTraining) {
        this.completionTraining = completionTraining;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public void setCrewWrite(boolean crewWrite) {
        this.crewWrite = crewWrite;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setShoesUUTC(String shoesUUTC) {
        this.shoesUUTC = shoesUUTC;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    /**
     * The lower-case parameter does not shadow the capitalised Language field, which is why this
     * assignment needs no this. prefix.
     */
    public void setLanguage(String language) {
        Language = language;
    }

    public void setLocation(List<NetLocationInfo> location) {
        this.location = location;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    /**
     * The caller's array is stored by reference, as are the lists and arrays in the other setters,
     * so editing it after this call changes what the object holds.
     */
    public void setMyRankList(int[] myRankList) {
        this.myRankList = myRankList;
    }

    public void setPeople(List<TogetherPeopleInfo> people) {
        this.people = people;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setRaceDifficulty(int raceDifficulty) {
        this.raceDifficulty = raceDifficulty;
    }

    public void setRunPace(double runPace) {
        this.runPace = runPace;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public void setSection(List<SectionInfo> section) {
        this.section = section;
    }

    public void setShoesUID(long shoesUID) {
        this.shoesUID = shoesUID;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTargetID1(int targetID1) {
        this.targetID1 = targetID1;
    }

    public void setTargetID2(int targetID2) {
        this.targetID2 = targetID2;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public void setTotalPace(double totalPace) {
        this.totalPace = totalPace;
    }

    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }

    /**
     * Takes an ArrayList rather than a List, so callers must pass that concrete type.
     */
    public void setRunnerList(ArrayList<RaceRunnerData> runnerList) {
        this.runnerList = runnerList;
    }

    public void setUsingGps(int usingGps) {
        this.usingGps = usingGps;
    }

    public void setWalkPace(double walkPace) {
        this.walkPace = walkPace;
    }

    public void setUUTC(String UUTC) {
        this.UUTC = UUTC;
    }

    public void setTargetPace(double targetPace) {
        this.targetPace = targetPace;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setMyPaceList(double[] myPaceList) {
        this.myPaceList = myPaceList;
    }
}
