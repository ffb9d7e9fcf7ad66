/*
 * Holds the shared fields of one challenge entry and derives display text from them.
 * getChallengeType maps stringType to a ChallengeEnum.ChallengeCategory, and getMyAchieveValue and
 * getGoalValue switch on that category to format accValue and challengeCount with distance,
 * number, time or pace formatters; only the goal text appends units. The date getters that take a
 * flag can pass a date through DateConverter.convert, and isChallenge filters entries by training
 * type, plan type and plan group. Integer flags read as true only when they equal 1, except
 * isIndividual, which is true only when groupYesNo is 0.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data;

import android.content.Context;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.spinnerdatepicker.DateConverter;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LocationUtil;

import java.util.Date;

public class ChallengeMainDefaultObject {
    public int challengeID;
    /**
     * isIndividual treats only 0 as individual; any other value, such as 1 or 2, counts as group.
     */
    int groupYesNo;
    String attendCondition;
    String challengeName;
    String challengeImage;
    public int competitionYesNo;
    /**
     * Accumulated progress whose unit depends on the category: TIME treats it as seconds, ALTITUDE
     * multiplies it by 1000 before display, and CALORIE and PLAY_COUNT truncate it to an int.
     */
    double accValue;
    /**
     * Target value in the same unit as accValue, formatted by getGoalValue.
     */
    double challengeCount;
    int completeYesNo;
    int preYesNo;
    int eventID;
    int planType;
    int trainingType;
    /**
     * Raw category text read by getChallengeType and matched case-sensitively.
     */
    String stringType;
    /**
     * Stored as given; only the getters that take a boolean route sDate, eDate and cDate through
     * DateConverter.convert, and oDate has no such variant.
     */
    Date sDate;
    Date eDate;
    Date cDate;
    Date oDate;

    int courseType;
    int challengeGroup;
    int joinTotalCount;

    String gift_Html;
    Date gift_edate;

    public int competitionJoinYesNo; //경쟁챌린지

    public int getCompetitionJoinYesNo() {
        return competitionJoinYesNo;
    }

    public int getCompetitionYesNo() {
        return competitionYesNo;
    }

    public int getCompleteYesNo() {
        return completeYesNo;
    }

    public boolean isComplete() {
        return (completeYesNo == 1);
    }

    public boolean isIndividual() {
        return (groupYesNo == 0);
    }

    public Date getCDate() {
        return cDate;
    }

    public Date getEDate() {
        return eDate;
    }

    public Date getSDate() {
        return sDate;
    }

    /**
     * With isLocal true, the stored date is passed to DateConverter.convert and that result is
     * returned without reassigning the field; with false this matches getCDate.
     */
    public Date getcDate(boolean isLocal) {
        if (isLocal)
            return DateConverter.convert(cDate);
        else return cDate;
    }

    public Date geteDate(boolean isLocal) {
        if (isLocal)
            return DateConverter.convert(eDate);
        else return eDate;
    }

    public Date getoDate() {
        return oDate;
    }

    public Date getsDate(boolean isLocal) {
        if (isLocal)
            return DateConverter.convert(sDate);
        else return sDate;
    }

    public String getAttendCondition() {
        return attendCondition;
    }

    public String getChallengeImage() {
        return challengeImage;
    }

    public String getChallengeName() {
        return challengeName;
    }

    public double getAccValue() {
        return accValue;
    }

    public double getChallengeCount() {
        return challengeCount;
    }

    /**
     * Matches stringType exactly and case-sensitively. Unlike the ranking response, it never
     * yields a _SINGLE category, and any unmatched text, such as Pace, ends up as PACE.
     */
    public ChallengeEnum.ChallengeCategory getChallengeType() {
        if (getStringType().equals("Play"))
            return ChallengeEnum.ChallengeCategory.PLAY_COUNT;
        else if (getStringType().equals("Distance"))
            return ChallengeEnum.ChallengeCategory.DISTANCE;
        else if (getStringType().equals("Time"))
            return ChallengeEnum.ChallengeCategory.TIME;
        else if (getStringType().equals("Calorie"))
            return ChallengeEnum.ChallengeCategory.CALORIE;
        else if (getStringType().equals("Altitude"))
            return ChallengeEnum.ChallengeCategory.ALTITUDE;
        else return ChallengeEnum.ChallengeCategory.PACE;
    }

    /**
     * Free and WebPay must match exactly; any other text, including a value in a different letter
     * case, is treated as SUBSCRIBE.
     */
    public ChallengeEnum.ChallengePayment getChallengePayment() {
        if (attendCondition.equals("Free"))
            return ChallengeEnum.ChallengePayment.FREE;
        else if (attendCondition.equals("WebPay"))
            return ChallengeEnum.ChallengePayment.WEB_PAYMENT;
        else return ChallengeEnum.ChallengePayment.SUBSCRIBE;
    }

    public int getEventID() {
        return eventID;
    }

    public int getPlanType() {
        return planType;
    }

    public int getPreYesNo() {
        return preYesNo;
    }

    public int getTrainingType() {
        return trainingType;
    }

    public boolean isPreApply() {
        return (preYesNo == 1);
    }

    public String getStringType() {
        return stringType;
    }

    public int getChallengeID() {
        return challengeID;
    }

    /**
     * Rounds to two decimal places: 5.678 becomes Math.round(567.8) = 568, then 5.68.
     */
    private double getDistance(double distance) {
        return Math.round(distance * 100) / 100.0;
    }

    /**
     * Formats accValue by category without a unit. Group distance challenges cut the value to an
     * int and pass 0 decimals, while individual ones round it through getDistance and pass 2; the
     * use of isMile is left to CommonUtil.formatDistance.
     */
    public String getMyAchieveValue(Context context, boolean isMile) {
        switch (getChallengeType()) {
            case DISTANCE:
                if (!isIndividual())
                    return CommonUtil.formatDistance(isMile, (int) (getAccValue()), 0);
                else
                    return CommonUtil.formatDistance(isMile, getDistance(getAccValue()), 2);
            case TIME:
                return getTimeString(context, getAccValue());
            case CALORIE:
                return JsonUtil.formatNumber((int) (getAccValue()), true);
            case ALTITUDE:
                // Scaled by 1000 and then truncated, so 1.2345 shows as 1234.
                return JsonUtil.formatNumber((int) (getAccValue() * 1000), true);
            case PLAY_COUNT:
                // The cast truncates, so 3.9 shows as 3.
                return (int) getAccValue() + "";
            case PACE:
                // Passes false as the first argument to formatPace, so isMile has no effect on
                // pace text here.
                return LocationUtil.formatPace(false, getAccValue());
            default:
                return "";
        }
    }

    /**
     * Uses the same category switch as getMyAchieveValue but on challengeCount, and appends a
     * unit: km or mi for distance, kcal, m, or the text_423 string for play counts. TIME and PACE
     * add nothing beyond what their formatters produce.
     */
    public String getGoalValue(Context context, boolean isMile) {
        switch (getChallengeType()) {
            case DISTANCE:
                // Only the suffix follows isMile here; the number itself comes from
                // CommonUtil.formatDistance given the same flag.
                String unit = "km";
                if (isMile)
                    unit = "mi";
                // Group challenges pass the truncated count with 0 decimals, so 12.7 is passed as
                // 12; individual ones pass the value rounded by getDistance with 2 decimals.
                if (!isIndividual())
                    return CommonUtil.formatDistance(isMile, (int) (getChallengeCount()), 0) + unit;
                else
                    return CommonUtil.formatDistance(isMile, getDistance(getChallengeCount()), 2) + unit;
            case TIME:
                return getTimeString(context, getChallengeCount());
            case CALORIE:
                return JsonUtil.formatNumber((int) getChallengeCount(), true) + "kcal";
            case ALTITUDE:
                return JsonUtil.formatNumber((int) (getChallengeCount() * 1000), true) + "m";
            case PLAY_COUNT:
                // The count is truncated to an int, and the localized string is appended directly
                // with no space.
                String subString = context.getString(R.string.text_423);
                return (int) getChallengeCount() + subString;
            case PACE:
                return LocationUtil.formatPace(false, getChallengeCount());
            default:
                return "";
        }
    }

    public int getGroupYesNo() {
        return groupYesNo;
    }

    /**
     * Splits a seconds count into whole hours and minutes and drops leftover seconds. 5400 gives 1
     * hour and 30 minutes joined by a space; 7200 gives only the hour part; 1800 gives only the
     * minute part. A value under 60, such as 45, gives 0 hours and 0 minutes, takes the first
     * branch and shows 0 with the hour text.
     */
    private String getTimeString(Context context, double time) {

        // The cast applies to time before the division, so this is integer division: 3725.9
        // becomes 3725, giving 1 hour.
        int hour = (int) time / 3600;
        // Subtracts the whole hours and divides the truncated remainder by 60: 3725 minus 3600 is
        // 125, giving 2 minutes.
        int minute = (int) (time - (hour * 3600)) / 60;

        if (minute == 0)
            return hour + context.getString(R.string.text_6034);
        else if (hour == 0)
            return minute + context.getString(R.string.text_6035);
        else
            return hour + context.getString(R.string.text_6034) + " " + minute + context.getString(R.string.text_6035);
    }

    /**
     * The setters below assign fields directly with no checks; courseType, challengeGroup,
     * joinTotalCount and the gift fields are reached only through these setters and their plain
     * getters.
     */
    public void setAccValue(double accValue) {
        this.accValue = accValue;
    }

    public void setAttendCondition(String attendCondition) {
        this.attendCondition = attendCondition;
    }

    public void setCDate(Date cDate) {
        this.cDate = cDate;
    }

    public void setChallengeCount(double challengeCount) {
        this.challengeCount = challengeCount;
    }

    public void setChallengeGroup(int challengeGroup) {
        this.challengeGroup = challengeGroup;
    }

    public void setChallengeID(int challengeID) {
        this.challengeID = challengeID;
    }

    public void setChallengeImage(String challengeImage) {
        this.challengeImage = challengeImage;
    }

    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }

    public void setCompetitionJoinYesNo(int competitionJoinYesNo) {
        this.competitionJoinYesNo = competitionJoinYesNo;
    }

    public void setCompetitionYesNo(int competitionYesNo) {
        this.competitionYesNo = competitionYesNo;
    }

    public void setCompleteYesNo(int completeYesNo) {
        this.completeYesNo = completeYesNo;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setEDate(Date eDate) {
        this.eDate = eDate;
    }

    public void setEventID(int eventID) {
        this.eventID = eventID;
    }

    public void setGift_Html(String gift_Html) {
        this.gift_Html = gift_Html;
    }

    public void setGift_edate(Date gift_edate) {
        this.gift_edate = gift_edate;
    }

    public void setGroupYesNo(int groupYesNo) {
        this.groupYesNo = groupYesNo;
    }

    public void setJoinTotalCount(int joinTotalCount) {
        this.joinTotalCount = joinTotalCount;
    }

    public void setODate(Date oDate) {
        this.oDate = oDate;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public void setPreYesNo(int preYesNo) {
        this.preYesNo = preYesNo;
    }

    public void setSDate(Date sDate) {
        this.sDate = sDate;
    }

    public void setStringType(String stringType) {
        this.stringType = stringType;
    }

    public void setTrainingType(int trainingType) {
        this.trainingType = trainingType;
    }

    public int getChallengeGroup() {
        return challengeGroup;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getJoinTotalCount() {
        return joinTotalCount;
    }

    public String getGift_Html() {
        return gift_Html;
    }

    public Date getGift_edate() {
        return gift_edate;
    }

    /**
     * Returns false for a negative training type or a plan type below 1. Otherwise it looks up the
     * plan's group through JsonUtil.getPlanGroup and returns true unless that group equals 42.
     */
    public boolean isChallenge() {
        if (getTrainingType() < 0)
            return false;
        else if (getPlanType() < 1)
            return false;
        else {
            int planGroup = JsonUtil.getPlanGroup(getPlanType());
            return planGroup != 42;
        }
    }

}
