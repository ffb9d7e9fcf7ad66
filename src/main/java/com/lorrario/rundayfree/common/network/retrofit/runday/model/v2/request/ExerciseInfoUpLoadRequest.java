/*
 * Holds the record of one finished exercise session as a flat bean that a JSON serializer turns
 * into an upload body: timing, distance, pace, heart rate, cadence, altitude, track points,
 * sections, training targets and shoe data. Callers fill it through setters or the public fields
 * and read it back through getters. No method computes, validates or cross-checks anything, so
 * agreement between values such as startTime, endTime and runningTime is up to the caller.
 * Identity and sync data come from SyncRequest, which it extends. Fields with @SerializedName keep
 * that exact JSON key even if the Java field is renamed; the other fields are keyed by the
 * serializer's naming policy.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import com.google.gson.annotations.SerializedName;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.NetLocationInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.SectionInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.TogetherPeopleInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class ExerciseInfoUpLoadRequest extends SyncRequest implements SyncImpl{

    /**
     * Kept as a plain string, as is shoesUUTC; no format is parsed or checked anywhere in this
     * class.
     */
    @SerializedName("UUTC")
    String UUTC;

    @SerializedName("courseIndex")
    int     courseIndex;

    boolean crewWrite;
    String Language;
    int    raceDifficulty;

    @SerializedName("planId")
    int planId;

    /**
     * Also unannotated, like the fields above; renaming any of these three changes the JSON key
     * under a naming policy that mirrors field names.
     */
    int dayTrainingID;
    int targetID1;
    int targetID2;
    @SerializedName("targetValue")
    int targetValue;

    /**
     * startTime, endTime and eventStartTime are free-form strings stored as given; nothing here
     * checks that the end is after the start.
     */
    @SerializedName("startTime")
    String startTime;

    @SerializedName("endTime")
    String endTime;
    @SerializedName("eventStartTime")
    String eventStartTime;

    /**
     * Stays null until setSection is called; Gson by default leaves null fields out of the JSON,
     * so an unset list produces no key rather than an empty array.
     */
    @SerializedName("section")
    List<SectionInfo> section;


    /**
     * Private, unlike most fields here, so getLocation and setLocation are the only access from
     * outside; it is null until set.
     */
    @SerializedName("location")
    private List<NetLocationInfo> location;

    @SerializedName("runningTime")
    int    runningTime;
    /**
     * The numeric totals start at 0, so a value that is never set is still sent, as 0.0 for the
     * doubles and 0 for the ints, rather than being left out.
     */
    @SerializedName("distance")
    double distance  = 0;

    @SerializedName("calorie")
    double calorie   = 0;
    @SerializedName("totalPace")
    double  totalPace = 0;
    @SerializedName("runPace")
    double  runPace = 0;
    @SerializedName("walkPace")
    double  walkPace = 0;
    /**
     * Private and unannotated, so its JSON key follows the naming policy; it defaults to 0 when
     * setExerciseId is never called.
     */
    private int exerciseId=0;


    @SerializedName("completionTraining")
    int completionTraining;

    /**
     * Starts as an empty string, not null, so the memo key is present even if setMemo is never
     * called, unless null is later passed in.
     */
    String memo ="";
    private int grade;
    /**
     * weather and evaluation start at -1 while temp starts at 0, so a request built without
     * calling their setters carries -1, 0 and -1.
     */
    int	weather 	= -1;
    int temp 		= 0;
    int evaluation = -1;

    @SerializedName("stepCount")
    int stepCount = 0;

    @SerializedName("avgHeartRate")
    int	avgHeartRate = 0;

    @SerializedName("maxHeartRate")
    int	maxHeartRate = 0;

    @SerializedName("cadence")
    int	cadence = 0;

    @SerializedName("maxCadence")
    int	maxCadence = 0;

    int	myRank;
    /**
     * Stored and returned by reference: setMyRankList keeps the caller's array and getMyRankList
     * hands back that same array, so later edits to it change what is serialized.
     */
    int	myRankList[];
    double targetPace = 0;

    int peldeDexTargetTime = 0;           // 스마트 훈련 목표 시간
    int peldeDexComplete   = 0;             // 스마트 훈련 달성 여부
    double	peldeDexTargetPace = 0;

    @SerializedName("shoesUID")
    long shoesUID;                // 신발 아이디
    @SerializedName("shoesUUTC")
    String shoesUUTC;

    int targetFloor = 0;
    int userFloor = 0;             //사용자 층수
    /**
     * An int, whereas usingWatchApp below is a boolean, so the JSON holds a number for one and
     * true or false for the other.
     */
    @SerializedName("usingGps")
    int usingGps;
    @SerializedName("usingWatchApp")
    public boolean usingWatchApp = false;
    @SerializedName("appType")
    public int     appType       = 0;

    @SerializedName("deviceInfo")
    public String deviceInfo = "";

    public String compressTrack;

    double[] myPaceList;
    long trainingUID;

    @SerializedName("roomID")
    public int roomID = 0;


    @SerializedName("maxAltitude")
    public double maxAltitude = 0;

    @SerializedName("totalAltitude")
    public double totalAltitude = 0;

    List<TogetherPeopleInfo> people;

    /**
     * Declared as ArrayList rather than List, so setRunnerList accepts only an ArrayList, while
     * people below takes any List.
     */
    ArrayList<RaceRunnerData> runnerList;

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

    public int getCompletionTraining() {
        return completionTraining;
    }

    public String getCompressTrack() {
        return compressTrack;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public int getDayTrainingID() {
        return dayTrainingID;
    }

    public String getDeviceInfo() {
        return deviceInfo;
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

    public String getEventStartTime() {
        return eventStartTime;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getGrade() {
        return grade;
    }

    public String getLanguage() {
        return Language;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * request's location data.
     */
    public List<NetLocationInfo> getLocation() {
        return location;
    }

    public double getMaxAltitude() {
        return maxAltitude;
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


    public double[] getMyPaceList() {
        return myPaceList;
    }

    public int getMyRank() {
        return myRank;
    }

    public int[] getMyRankList() {
        return myRankList;
    }

    public List<TogetherPeopleInfo> getPeople() {
        return people;
    }

    public int getPlanId() {
        return planId;
    }

    public int getRaceDifficulty() {
        return raceDifficulty;
    }

    public int getRoomID() {
        return roomID;
    }

    public double getRunPace() {
        return runPace;
    }

    public ArrayList<RaceRunnerData> getRunnerList() {
        return runnerList;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public List<SectionInfo> getSection() {
        return section;
    }

    public long getShoesUID() {
        return shoesUID;
    }

    public String getShoesUUTC() {
        return shoesUUTC;
    }

    public int getPeldeDexComplete() {
        return peldeDexComplete;
    }

    public double getPeldeDexTargetPace() {
        return peldeDexTargetPace;
    }

    public int getPeldeDexTargetTime() {
        return peldeDexTargetTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getTargetFloor() {
        return targetFloor;
    }

    public int getTargetID1() {
        return targetID1;
    }

    public int getTargetID2() {
        return targetID2;
    }

    public double getTargetPace() {
        return targetPace;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public int getTemp() {
        return temp;
    }

    public double getTotalAltitude() {
        return totalAltitude;
    }

    public double getTotalPace() {
        return totalPace;
    }

    public long getTrainingUID() {
        return trainingUID;
    }

    public String getUUTC() {
        return UUTC;
    }

    public int getUserFloor() {
        return userFloor;
    }

    public int getUsingGps() {
        return usingGps;
    }

    public double getWalkPace() {
        return walkPace;
    }

    public int getWeather() {
        return weather;
    }

    public boolean isCrewWrite() {
        return crewWrite;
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

    public void setCompletionTraining(int completionTraining) {
        this.completionTraining = completionTraining;
    }

    public void setCompressTrack(String compressTrack) {
        this.compressTrack = compressTrack;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public void setCrewWrite(boolean crewWrite) {
        this.crewWrite = crewWrite;
    }

    public void setDayTrainingID(int dayTrainingID) {
        this.dayTrainingID = dayTrainingID;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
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

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * The parameter is lowercase and the field is capitalized, so the two names differ and no
     * this. prefix is needed.
     */
    public void setLanguage(String language) {
        Language = language;
    }

    public void setLocation(List<NetLocationInfo> location) {
        this.location = location;
    }

    public void setMaxAltitude(double maxAltitude) {
        this.maxAltitude = maxAltitude;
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

    public void setMyPaceList(double[] myPaceList) {
        this.myPaceList = myPaceList;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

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

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public void setRunPace(double runPace) {
        this.runPace = runPace;
    }

    /**
     * Stores the list reference as given; passing null clears the runner list.
     */
    public void setRunnerList(ArrayList<RaceRunnerData> runnerList) {
        this.runnerList = runnerList;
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

    public void setShoesUUTC(String shoesUUTC) {
        this.shoesUUTC = shoesUUTC;
    }

    public void setPeldeDexComplete(int peldeDexComplete) {
        this.peldeDexComplete = peldeDexComplete;
    }

    public void setPeldeDexTargetPace(double peldeDexTargetPace) {
        this.peldeDexTargetPace = peldeDexTargetPace;
    }

    public void setPeldeDexTargetTime(int peldeDexTargetTime) {
        this.peldeDexTargetTime = peldeDexTargetTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setTargetFloor(int targetFloor) {
        this.targetFloor = targetFloor;
    }

    public void setTargetID1(int targetID1) {
        this.targetID1 = targetID1;
    }

    public void setTargetID2(int targetID2) {
        this.targetID2 = targetID2;
    }

    public void setTargetPace(double targetPace) {
        this.targetPace = targetPace;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public void setTotalAltitude(double totalAltitude) {
        this.totalAltitude = totalAltitude;
    }

    public void setTotalPace(double totalPace) {
        this.totalPace = totalPace;
    }

    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }

    public void setUUTC(String UUTC) {
        this.UUTC = UUTC;
    }

    public void setUserFloor(int userFloor) {
        this.userFloor = userFloor;
    }

    /**
     * Any int is accepted; no range check is made against the values the server expects.
     */
    public void setUsingGps(int usingGps) {
        this.usingGps = usingGps;
    }

    public void setUsingWatchApp(boolean usingWatchApp) {
        this.usingWatchApp = usingWatchApp;
    }

    public void setWalkPace(double walkPace) {
        this.walkPace = walkPace;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }
}
