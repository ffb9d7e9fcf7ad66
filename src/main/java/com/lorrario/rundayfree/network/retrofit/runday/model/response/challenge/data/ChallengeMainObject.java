/*
 * Holds one challenge record as plain fields and turns its raw codes into app-level values.
 * Integer flags become booleans (groupYesNo 0 means individual; uccYesNo, completeYesNo and
 * preYesNo 1 mean true), attendCondition becomes a payment enum, and stringType together with
 * uccYesNo and trainingType becomes a ChallengeCategory. getGoalValue and getMyAchieveValue both
 * switch on that category, formatting challengeCount and accValue respectively as display text.
 * For that reason stringType must be set before either is called. The setters fill fields one at a
 * time, with no checking or derived state.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data;

import android.content.Context;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LocationUtil;

import java.util.Date;

public class ChallengeMainObject{

    int eventID; // 이벤트 고유번호
    public int challengeID; // 챌린지 고유번호
    public Date cDate;
    public Date sDate;
    public Date eDate;
    public Date oDate;

    public String challengeName;
    String gift_Html;
    public String challengeImage;
    public String businessImage;
    String attendCondition; // 챌린지 조건

    Date gift_edate;

    int groupYesNo; // Individual = 0
    public int competitionGroupNo;
    int uccYesNo;
    /**
     * planType, courseType and trainingType are read together by isChallenge, and trainingType
     * also splits UCC distance challenges into RUN and WALK.
     */
    int planType;
    int courseType;
    int preYesNo;
    int challengeNameSize;
    int trainingType;
    public int competitionYesNo;
    /**
     * Category code read by getChallengeType. It must be non-null because equals is called on it,
     * and any text other than the five known words yields PACE.
     */
    String stringType;

    int completeYesNo; // 챌린지 완료유무

    int joinTotalCount;

    int challengeGroup;

    /**
     * Read by getGoalValue: truncated or rounded for distance, treated as seconds for TIME, and
     * multiplied by 1000 for ALTITUDE.
     */
    double challengeCount; // 챌린지 밸류
    /**
     * Formatted by getMyAchieveValue with the same per-category rules as challengeCount.
     */
    double accValue; // 내 실적 값

    /* 챌린지 조건 (무료, 유료, 멤버쉽) 반환 */
    public ChallengeEnum.ChallengePayment getChallengePayment(){
        // attendCondition must be non-null since equals is called on it. Every value other than
        // Free and WebPay, including an empty or unknown one, maps to SUBSCRIBE.
        if(attendCondition.equals("Free"))
            return ChallengeEnum.ChallengePayment.FREE;
        else if(attendCondition.equals("WebPay"))
            return ChallengeEnum.ChallengePayment.WEB_PAYMENT;
        else // 멤버쉽
            return ChallengeEnum.ChallengePayment.SUBSCRIBE;
    }

    public boolean isIndividual(){ return groupYesNo == 0; }
    /**
     * The checks run in order. A negative trainingType or a planType below 1 rejects first. After
     * that, planType 99 is rejected only when courseType is above 1003, and planType 42 is always
     * rejected. For example, planType 99 with courseType 1003 gives true, and with 1004 gives
     * false.
     */
    public boolean isChallenge(){
        if(getTrainingType() < 0) return false;
        else{
            if(getPlanType() < 1) return false;
            else {
                if (getPlanType() == 99 && getCourseType() > 1003) return false;
                else if (getPlanType() == 42) return false;
                else return true;
            }
        }
    }

    public boolean isUcc(){ return uccYesNo == 1; } // 챌린지 타입(사용자정의 유무)
    public boolean isComplete(){ return completeYesNo == 1; } // 챌린지 완료유무(1 = 참 , 0 = 거짓)
    public boolean isPreApply(){ return preYesNo == 1; } // 사전 신청 유무(1 = 참 , 0 = 거짓)
    public ChallengeEnum.ChallengeCategory getChallengeType(){
        if(getStringType().equals("Play")){
            return ChallengeEnum.ChallengeCategory.PLAY_COUNT;
        }
        else if(getStringType().equals("Distance")){
            // Only UCC distance challenges are split by trainingType: 1 gives RUN and 2 gives
            // WALK. Any other trainingType, or a non-UCC challenge, falls through to DISTANCE.
            if(isUcc()) {
                if (trainingType == 1)
                    return ChallengeEnum.ChallengeCategory.RUN;
                if (trainingType == 2)
                    return ChallengeEnum.ChallengeCategory.WALK;
             }
            return ChallengeEnum.ChallengeCategory.DISTANCE;
        }
        else if(getStringType().equals("Time")){
            return ChallengeEnum.ChallengeCategory.TIME;
        }
        else if(getStringType().equals("Calorie")){
            return ChallengeEnum.ChallengeCategory.CALORIE;
        }
        else if(getStringType().equals("Altitude"))
            return ChallengeEnum.ChallengeCategory.ALTITUDE;
        else
            return ChallengeEnum.ChallengeCategory.PACE;
    }//챌린지 타입 반환

    private String getTimeString(Context mContext, double challengeValue){
        String timeString = "";
        // The cast binds to challengeValue before the division, so fractions are dropped, and the
        // seconds left after whole minutes are discarded. For 5400 this gives hour 1, leaves 1800,
        // then minute 30.
        int hour = (int)challengeValue / 3600;
        challengeValue = challengeValue - (hour * 3600);
        int minute = (int)challengeValue / 60;

        // A zero minute count shows only hours, so an input under 60 seconds prints an hour count
        // of 0. A zero hour count with minutes shows only minutes.
        if(minute == 0)
            timeString = hour + mContext.getString(R.string.text_6034);
        else{
            if(hour == 0) timeString = minute + mContext.getString(R.string.text_6035);
            else timeString = hour + mContext.getString(R.string.text_6034) + " " + minute + mContext.getString(R.string.text_6035);
        }

        return timeString;
    }

    public String getGoalValue(Context mContext, boolean isMile){
        String goalValue = "";

        String currentUnit = "";
        // getChallengeType yields only the eight categories listed below, so one case always runs.
        switch (getChallengeType()) {
            case DISTANCE:
            case RUN:
            case WALK:
                if (isMile) currentUnit = "mi";
                else currentUnit = "km";

                // Individual challenges truncate the goal to a whole number and format it with no
                // decimals. Group challenges round to two decimals first, so 5.678 becomes 5.68.
                if (isIndividual())
                    goalValue = CommonUtil.formatDistance(isMile, (int) this.getChallengeCount(), 0);
                else
                    goalValue = CommonUtil.formatDistance(isMile, getDistance(this.getChallengeCount()), 2);

                goalValue += currentUnit;
                break;

            case TIME:
                goalValue = getTimeString(mContext, this.getChallengeCount());
                break;

            case CALORIE:
                currentUnit = "kcal";
                goalValue = JsonUtil.formatNumber((int) this.getChallengeCount(), true);
                goalValue += currentUnit;
                break;

            case PLAY_COUNT:
                currentUnit = mContext.getString(R.string.text_423);
                // The count is truncated to an integer and followed by the resource string
                // R.string.text_423.
                goalValue = (int)this.getChallengeCount() + currentUnit;
                break;

            case PACE:
                // Pace passes false as the first formatPace argument whatever isMile is.
                goalValue = LocationUtil.formatPace(false, this.getChallengeCount());
                break;

            case ALTITUDE:
                currentUnit = "m";
                // The value is scaled by 1000 and then truncated, so 0.5 is formatted from 500 and
                // followed by m.
                goalValue = JsonUtil.formatNumber((int)(this.getChallengeCount() * 1000.0), true);
                goalValue += currentUnit;
                break;
        }

        return goalValue;
    }//누적 챌린지의 목표 밸류 반환
    /**
     * Mirrors getGoalValue on accValue, with the same truncation and rounding per category. It
     * appends no unit suffix here, and isMile only reaches the distance formatter.
     */
    public String getMyAchieveValue(Context mContext, boolean isMile){
        String goalValue = "";

        switch (getChallengeType()) {
            case DISTANCE:
            case RUN:
            case WALK:
                if (isIndividual())
                    goalValue = CommonUtil.formatDistance(isMile, (int)this.getAccValue(), 0);
                else
                    goalValue = CommonUtil.formatDistance(isMile, getDistance(this.getAccValue()), 2);
                break;

            case TIME:
                goalValue = getTimeString(mContext, this.getAccValue());
                break;

            case CALORIE:
                goalValue = JsonUtil.formatNumber((int) this.getAccValue(), true);
                break;

            case PLAY_COUNT:
                // Concatenating with an empty string turns the truncated count into text.
                goalValue = "" + (int)this.getAccValue();
                break;

            case PACE:
                goalValue = LocationUtil.formatPace(false, this.getAccValue());
                break;

            case ALTITUDE:
                goalValue = JsonUtil.formatNumber((int)(this.getAccValue() * 1000.0), true);
                break;
        }

        return goalValue;
    }
    // 소수점 둘째 자리까지 반올림
    private double getDistance(double distance){
        return Math.round(distance * 100.0) / 100.0;
    }

    /**
     * Accessors return the stored fields unchanged. The YesNo getters give the raw ints that the
     * is methods interpret.
     */
    public int getCompetitionYesNo() { return competitionYesNo; }
    public int getCompetitionGroupNo(){ return competitionGroupNo; }
    public int getPlanType(){ return planType; }
    public int getCourseType(){ return courseType; }
    public int getPreYesNo(){ return preYesNo; }
    public int getChallengeNameSize(){ return challengeNameSize; }
    public int getTrainingType(){ return trainingType; }
    public String getStringType(){ return stringType; }
    public int getJoinTotalCount() { return joinTotalCount; }
    public int getEventID() { return eventID; } // 이벤트 고유번호
    public int getChallengeID() { return challengeID; } // 챌린지 고유번호
    public int getChallengeGroup(){ return challengeGroup; } // 챌린지 진행상태
    public String getChallengeName(){ return challengeName; }
    public String getChallengeImage(){ return challengeImage; }
    public String getBusinessImage(){ return businessImage; }
    public String getGift_Html() { return gift_Html; }
    public int getGroupYesNo(){ return groupYesNo; }
    public int getUccYesNo(){ return uccYesNo; } // ucc 챌린지 유무
    public double getAccValue(){ return accValue; } // 누적 값
    public double getChallengeCount() { return challengeCount; }
    public String getAttendCondition() { return attendCondition; } // 챌린지의 결재 조건
    public Date getsDate(){ return sDate; }
    public Date geteDate(){ return eDate; }
    public Date getoDate(){ return oDate; }
    public Date getcDate() {
        return cDate;
    }
    public Date getGift_edate(){ return gift_edate; }
    public int getCompleteYesNo() { return completeYesNo; }

    /**
     * Setters store values without validation. setAttendCondition and setStringType need non-null
     * text before getChallengePayment or getChallengeType runs.
     */
    public void setAttendCondition(String attendCondition) {this.attendCondition = attendCondition;}
    public void setAccValue(double accValue) {
        this.accValue = accValue;
    }
    public void setCompleteYesNo(int completeYesNo) {
        this.completeYesNo = completeYesNo;
    }
    public void setChallengeGroup(int challengeGroup) {
        this.challengeGroup = challengeGroup;
    }
    public void setJoinTotalCount(int joinTotalCount) {
        this.joinTotalCount = joinTotalCount;
    }
    public void setCompetitionYesNo(int competitionYesNo) {
        this.competitionYesNo = competitionYesNo;
    }
    public void setStringType(String stringType) {
        this.stringType = stringType;
    }
    public void setTrainingType(int trainingType) {
        this.trainingType = trainingType;
    }
    public void setChallengeNameSize(int challengeNameSize) {
        this.challengeNameSize = challengeNameSize;
    }
    public void setPreYesNo(int preYesNo) {
        this.preYesNo = preYesNo;
    }
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
    public void setPlanType(int planType) {
        this.planType = planType;
    }
    public void setUccYesNo(int uccYesNo) {
        this.uccYesNo = uccYesNo;
    }
    public void setCompetitionGroupNo(int competitionGroupNo) {
        this.competitionGroupNo = competitionGroupNo;
    }
    public void setGift_edate(Date gift_edate) {
        this.gift_edate = gift_edate;
    }
    public void setGift_Html(String gift_Html) {
        this.gift_Html = gift_Html;
    }
    public void setGroupYesNo(int groupYesNo) {
        this.groupYesNo = groupYesNo;
    }
    public void setChallengeCount(double challengeCount) {
        this.challengeCount = challengeCount;
    }
    public void setODate(Date oDate) {
        this.oDate = oDate;
    }
    public void setSDate(Date sDate) {
        this.sDate = sDate;
    }
    public void setEDate(Date eDate) {
        this.eDate = eDate;
    }
    public void setChallengeImage(String challengeImage) {
    this.challengeImage = challengeImage;
    }
    public void setBusinessImage(String businessImage){
        this.businessImage = businessImage;
    }
    public void setChallengeName(String challengeName) { this.challengeName = challengeName;}
    public void setCDate(Date cDate){
            this.cDate = cDate;
        }
    public void setEventID(int eventID){
        this.eventID = eventID;
    }
    public void setChallengeID(int challengeID){
        this.challengeID = challengeID;
    }
}
