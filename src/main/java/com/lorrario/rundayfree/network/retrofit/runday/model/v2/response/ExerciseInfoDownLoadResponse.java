/*
 * Holds one downloaded training record in full. It covers identity fields such as app type, plan,
 * course and training uid, start and end times, and a compressed track string. It also holds heart
 * rate, cadence and pace figures, distance, calorie, running time, step count, target settings and
 * race rank data. Lists of runner, location and section entries and a pace array complete it.
 * Every field is public and has a getter and setter, so accessors and direct field access reach
 * the same storage. Arrays and lists are stored and returned as the same references, with no
 * copying.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.NetLocationInfo;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.SectionInfo;

import java.util.ArrayList;
import java.util.List;

public class ExerciseInfoDownLoadResponse extends BaseResponse {
    /**
     * Three ints declared on one line; each reads zero when never set.
     */
    public int appType, dayTrainingID, grade;
    /**
     * UUTC is kept as the string it was given; nothing here parses it.
     */
    public String UUTC;
    public int raceDifficulty;
    public int myRank;
    /**
     * myRankList sits beside the single myRank value, and this class does not check that myRank
     * appears in the array or that the array is non-null.
     */
    public int[] myRankList;
    public int completionTraining;
    public int userFloor;
    public int targetFloor;

    public int planId;
    public int courseIndex;
    public int targetValue;
    /**
     * trainingUID is a long, wider than the int ids above, and matches the long kept by
     * ExerciseInfoUpLoadResponse.
     */
    public long trainingUID;

    /**
     * Start and end times are plain strings; nothing here parses them, orders them or checks that
     * end follows start.
     */
    public String startTime, endTime;
    /**
     * compressTrack holds the whole track as one string, and this class does no decoding of it.
     */
    public String compressTrack;

    /**
     * Heart rates are ints, while cadence and the paces below are doubles.
     */
    public int maxHeartRate, avgHeartRate; //최대 심박수, 평균 심박수
    public double cadence, maxCadence, totalPace, runPace, walkPace;
    public double distance, calorie; //거리, 칼로리
    public int runningTime, stepCount; //달린 시간, step 수

    /**
     * peldeDexComplete is an int, not a boolean, so callers compare it numerically instead of
     * testing true or false.
     */
    public int peldeDexComplete; //스마트 훈련 완료 여부
    public int peldeDexTargetTime; //스마트 훈련에서 목표시간
    public double peldeDexTargetPace; //스마트 훈련에서 목표 페이스
    /**
     * targetPace is separate from peldeDexTargetPace; the class keeps both and links neither to
     * the other.
     */
    public double targetPace; //목표 페이스

    public String shoesName; //신발 이름
    public String deviceInfo; //기기 이름

    /**
     * usingWatchApp is a boolean while usingGps below is an int, so the two flags are tested in
     * different ways.
     */
    public boolean usingWatchApp; //와치 앱 사용 여부

    /**
     * Declared as ArrayList rather than List, so its setter accepts only an ArrayList and its
     * getter exposes ArrayList methods.
     */
    public ArrayList<RaceRunnerData> runnerList;

    /**
     * usingGps is stored independently of location, and nothing requires the location list to be
     * empty or null when the flag reads zero.
     */
    public int usingGps;
    public List<NetLocationInfo> location;

    /**
     * Null until set; the class does not check section entries against location or runningTime.
     */
    public List<SectionInfo> section;

    /**
     * A raw double array returned by reference, so a caller that writes into it changes this
     * response's data.
     */
    public double[] myPaceList;

    public int getAppType() {
        return appType;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public double getCadence() {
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

    public int getGrade() {
        return grade;
    }

    public List<NetLocationInfo> getLocation() {
        return location;
    }

    public double getMaxCadence() {
        return maxCadence;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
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

    public int getPlanId() {
        return planId;
    }

    public int getRaceDifficulty() {
        return raceDifficulty;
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

    public String getShoesName() {
        return shoesName;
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

    public double getTargetPace() {
        return targetPace;
    }

    public int getTargetValue() {
        return targetValue;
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

    /**
     * Uses the is prefix because the field is a boolean; every other getter in this class uses
     * get.
     */
    public boolean isUsingWatchApp() {
        return usingWatchApp;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setCadence(double cadence) {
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

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setLocation(List<NetLocationInfo> location) {
        this.location = location;
    }

    public void setMaxCadence(double maxCadence) {
        this.maxCadence = maxCadence;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    /**
     * Stores the given array as it is, so later changes by the caller show through this response.
     */
    public void setMyPaceList(double[] myPaceList) {
        this.myPaceList = myPaceList;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    /**
     * Like setMyPaceList, this keeps the caller's array reference instead of a copy.
     */
    public void setMyRankList(int[] myRankList) {
        this.myRankList = myRankList;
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

    /**
     * Requires an ArrayList; passing another List type will not compile.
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

    public void setShoesName(String shoesName) {
        this.shoesName = shoesName;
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

    public void setTargetPace(double targetPace) {
        this.targetPace = targetPace;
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

    public void setUUTC(String UUTC) {
        this.UUTC = UUTC;
    }

    public void setUserFloor(int userFloor) {
        this.userFloor = userFloor;
    }

    public void setUsingGps(int usingGps) {
        this.usingGps = usingGps;
    }

    public void setUsingWatchApp(boolean usingWatchApp) {
        this.usingWatchApp = usingWatchApp;
    }

    public void setWalkPace(double walkPace) {
        this.walkPace = walkPace;
    }
}
