/*
 * Holds one recorded run as a flat set of public fields: ids, target settings, start and end times
 * as strings, and summary totals for distance, pace, heart rate, altitude, steps and cadence. It
 * also carries location and section lists, a compressed track string and race ranking data. Every
 * field has a getter and setter that only read or write it, so field access and accessors always
 * agree. Lists and arrays are stored and returned by reference, never copied, and object fields
 * stay null until set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.NetLocationInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RaceRunnerData;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.SectionInfo;

import app.version.ApiResponse;

import java.util.ArrayList;
import java.util.List;

public class ExerciseInfoDownLoadResponse extends ApiResponse {
    // 운동( 러닝) 번호
    public long trainingUID;
    // 시즌 트레이닝 id ( 0: 일반운동 , 아닌경우 시즌 트레이딩 id)
    public int dayTrainingID;
    // 회원 누적 운동(러닝) 번호
    public int courseIndex;
    // 운동(러닝) 타입(무산소, 유산소)
    public int appType;
    // 운동(러닝) 목표 타입(시간, 거리, 칼로리)
    public int targetValue;
    // 운동(러닝) 목표 값(시간:초단위, 거리:cm단위, 칼로리:cal단위)
    public double targetPace;
    // 운동(러닝) 총기록시간 (초단위)
    public int runningTime;
    // 운동(러닝) 시작시간 yyyy-mm-dd HH:mm:ss.fff
    public String startTime;
    // 운동(러닝) 종료시간 yyyy-mm-dd HH:mm:ss.fff
    public String endTime;
    // 일반 운동 정보
    // 누적 달린 거리
    public double distance;
    // 누적 달린 평균페이스 (분/km)
    public double runPace;
    // 누적 걸은 평균페이스 (분/km)
    public double walkPace;
    /**
     * avgHeartRate and maxHeartRate are ints, while pace and cadence are doubles, so a fractional
     * average heart rate cannot be held here.
     */
    public int avgHeartRate;
    /**
     * calorie is a double, unlike the int targetFloor and userFloor values declared further down.
     */
    public double calorie;
    // 달성 여부 ( 1:달성, 2:진행중, 3:실패, 0:정보 없음)
    public int peldeDexComplete;
    /**
     * completionTraining is separate from peldeDexComplete; nothing in this class ties the two
     * together or checks the range of either.
     */
    public int completionTraining;
    // 운동인증 결과
    public int grade;
    // 누적 고도 (m단위)
    public double totalAltitude;
    // 누적 기록한 시간에 대한 고도 (m/hour 단위)
    public double totalPace;
    // 도달 고도 (m단위)
    public double maxAltitude;
    // gps 사용 여부
    public int usingGps;
    // 누적 최대 심박수
    public int maxHeartRate;
    // 누적 걸음수 (개수)
    public int stepCount;
    // 누적 분당 걸음수 (분단위)
    public double cadence;
    // 누적 최대 분당걸음수 (분단위)
    public double maxCadence;
    // 유저 사용 신발 이름
    public String shoesName;
    // 유저 사용 기기 정보(machineModelName,machineVersion,machineModelNum,iOSVersion)
    public String deviceInfo;
    // 위치정보 (lattitude, longitude, uutc, paceage,distance,altitude , distance 는 아직 안들어옴 ,treeDFactor )
    public List<NetLocationInfo> location;
    // 애플워치에서 운동 여부
    public boolean usingWatchApp;
    // 구간 정보
    public List<SectionInfo> section;
    // 스마트 훈련 번호
    public int planId;
    // 구간 압축 정보
    public String compressTrack;
    // 올린 데이터의 마지막 UTC
    public String UUTC;

    /**
     * trainingUID is a long; narrowing it to int would corrupt any value above 2,147,483,647.
     */
    public long getTrainingUID() {
        return trainingUID;
    }

    /**
     * Returns the raw id without interpretation; callers that need the ordinary-run case must test
     * for 0 themselves.
     */
    public int getDayTrainingID() {
        return dayTrainingID;
    }

    public int getCourseIndex() {
        return courseIndex;
    }

    public int getAppType() {
        return appType;
    }

    /**
     * Whole seconds in an int: 3725 reads as 1 h 2 min 5 s. Nothing here checks it against the gap
     * between startTime and endTime.
     */
    public int getRunningTime() {
        return runningTime;
    }

    /**
     * Kept as text and never parsed here; any date arithmetic is up to the caller.
     */
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * If the value is minutes per km as the field note says, 5.5 means 5 min 30 s per km, not 5
     * min 50 s.
     */
    public double getRunPace() {
        return runPace;
    }

    public double getWalkPace() {
        return walkPace;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public double getCalorie() {
        return calorie;
    }

    /**
     * Returns the raw code unmapped; an unset field also reads 0, the same value the field note
     * gives for no information.
     */
    public int getPeldeDexComplete() {
        return peldeDexComplete;
    }

    public int getCompletionTraining() {
        return completionTraining;
    }

    public int getGrade() {
        return grade;
    }

    public double getTotalAltitude() {
        return totalAltitude;
    }

    /**
     * An altitude rate, not a running pace: 300 m climbed over 1.5 hours would give 200.
     */
    public double getTotalPace() {
        return totalPace;
    }

    public double getMaxAltitude() {
        return maxAltitude;
    }

    /**
     * usingGps is an int while usingWatchApp is a boolean, so usingGps can hold more than two
     * values; nothing here limits it.
     */
    public int getUsingGps() {
        return usingGps;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    /**
     * targetFloor and userFloor are ints, so fractional calorie amounts cannot be stored in them.
     */
    public int getTargetFloor() {
        return targetFloor;
    }

    public int getUserFloor() {
        return userFloor;
    }

    public int getStepCount() {
        return stepCount;
    }

    /**
     * Stored as given, not derived from stepCount and runningTime: 6000 steps in 3000 s would be
     * 120 per minute, but the field holds whatever value was set.
     */
    public double getCadence() {
        return cadence;
    }

    public double getMaxCadence() {
        return maxCadence;
    }

    public String getShoesName() {
        return shoesName;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Returns the stored list itself; adding or removing points through it changes this object,
     * and it is null when never set.
     */
    public List<NetLocationInfo> getLocation() {
        return location;
    }

    public int getPlanId() {
        return planId;
    }

    public boolean isUsingWatchApp() {
        return usingWatchApp;
    }

    public List<SectionInfo> getSection() {
        return section;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public double getTargetPace() {
        return targetPace;
    }

    /**
     * Treated as an opaque string; this class neither compresses nor expands it.
     */
    public String getCompressTrack() {
        return compressTrack;
    }

    // 누적 목표 오름 칼로리 (칼로리)
    public int targetFloor;
    // 누적 오름 칼로리 (칼로리)
    public int userFloor;

    /**
     * roomID and raceDifficulty are plain ints with no checks, and they read 0 when never set.
     */
    public int roomID;
    public int raceDifficulty;
    // 랭킹 관련 데이터
    public int myRank;
    /**
     * myRankList and myPaceList are arrays held by reference; nothing here requires them to match
     * each other or runnerList in length.
     */
    public int[] myRankList;
    /**
     * Declared as ArrayList rather than List, so setRunnerList accepts only an ArrayList or a
     * subclass.
     */
    public ArrayList<RaceRunnerData> runnerList;
    public double peldeDexTargetPace;
    public int peldeDexTargetTime;
    public double[] myPaceList;

    /**
     * Returns the stored string; no time parsing or conversion happens here.
     */
    public String getUUTC() {
        return UUTC;
    }

    /**
     * Each setter stores its argument as given, without validation; negative or out-of-range
     * numbers are kept unchanged.
     */
    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }

    public void setDayTrainingID(int dayTrainingID) {
        this.dayTrainingID = dayTrainingID;
    }

    public void setCourseIndex(int courseIndex) {
        this.courseIndex = courseIndex;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setRunPace(double runPace) {
        this.runPace = runPace;
    }

    public void setWalkPace(double walkPace) {
        this.walkPace = walkPace;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public void setPeldeDexComplete(int peldeDexComplete) {
        this.peldeDexComplete = peldeDexComplete;
    }

    public void setCompletionTraining(int completionTraining) {
        this.completionTraining = completionTraining;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setTotalAltitude(double totalAltitude) {
        this.totalAltitude = totalAltitude;
    }

    public void setTotalPace(double totalPace) {
        this.totalPace = totalPace;
    }

    public void setMaxAltitude(double maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public void setUsingGps(int usingGps) {
        this.usingGps = usingGps;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setTargetFloor(int targetFloor) {
        this.targetFloor = targetFloor;
    }

    public void setUserFloor(int userFloor) {
        this.userFloor = userFloor;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setCadence(double cadence) {
        this.cadence = cadence;
    }

    public void setMaxCadence(double maxCadence) {
        this.maxCadence = maxCadence;
    }

    public void setShoesName(String shoesName) {
        this.shoesName = shoesName;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setLocation(List<NetLocationInfo> location) {
        this.location = location;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public void setTargetPace(double targetPace) {
        this.targetPace = targetPace;
    }

    public void setSection(List<SectionInfo> section) {
        this.section = section;
    }

    public void setUsingWatchApp(boolean usingWatchApp) {
        this.usingWatchApp = usingWatchApp;
    }

    public void setCompressTrack(String compressTrack) {
        this.compressTrack = compressTrack;
    }

    /**
     * The parameter shadows the field, so the this. prefix is needed; without it the assignment
     * would only rewrite the parameter.
     */
    public void setUUTC(String UUTC) {
        this.UUTC = UUTC;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public int getRaceDifficulty() {
        return raceDifficulty;
    }

    public void setRaceDifficulty(int raceDifficulty) {
        this.raceDifficulty = raceDifficulty;
    }

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    /**
     * Returns the array itself, so writes into its elements change this object.
     */
    public int[] getMyRankList() {
        return myRankList;
    }

    public void setMyRankList(int[] myRankList) {
        this.myRankList = myRankList;
    }

    public ArrayList<RaceRunnerData> getRunnerList() {
        return runnerList;
    }

    /**
     * Stores the given list by reference; passing null clears the field.
     */
    public void setRunnerList(ArrayList<RaceRunnerData> runnerList) {
        this.runnerList = runnerList;
    }

    public double getPeldeDexTargetPace() {
        return peldeDexTargetPace;
    }

    public void setPeldeDexTargetPace(double peldeDexTargetPace) {
        this.peldeDexTargetPace = peldeDexTargetPace;
    }

    public int getPeldeDexTargetTime() {
        return peldeDexTargetTime;
    }

    public void setPeldeDexTargetTime(int peldeDexTargetTime) {
        this.peldeDexTargetTime = peldeDexTargetTime;
    }

    public double[] getMyPaceList() {
        return myPaceList;
    }

    public void setMyPaceList(double[] myPaceList) {
        this.myPaceList = myPaceList;
    }
}
