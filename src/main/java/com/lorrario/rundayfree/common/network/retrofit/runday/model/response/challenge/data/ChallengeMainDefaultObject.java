/*
 * Holds one challenge's summary fields and turns them into display strings. stringType selects a
 * ChallengeCategory, and getGoalValue and getMyAchieveValue both switch on it to format the target
 * (challengeCount) and the user's progress (accValue) the same way. Only the goal gets a unit
 * suffix. attendCondition maps to a payment kind, the date getters that take a gmt flag can pass
 * the stored Date through DateTimeUtils.toUtcDate, and isChallenge filters by training and plan
 * type. The category and payment getters call equals on stringType and attendCondition, so those
 * must be set before use.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

import android.content.Context;

import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;

import java.util.Date;


public class ChallengeMainDefaultObject {

    // 挑戦ID
    public int challengeID;
    String challengeName;
    String challengeImage;
    /**
     * The user's accumulated progress. It is formatted by the same category rules as
     * challengeCount in getMyAchieveValue.
     */
    double accValue;
    // 団体挑戦か否か(0: 個人挑戦, 1: 団体挑戦)
    int groupYesNo;
    int trainingType;
    int planType;
    int eventID;
    // コースタイプ
    int courseType;

    Date gift_edate;
    // チャレンジ終了日
    Date eDate;
    Date cDate;
    // チャレンジ開始日
    Date sDate;
    Date oDate;
    // 完了か否か (0: 完了されていない, 1: 完了)
    int completeYesNo;
    int joinTotalCount;
    /**
     * The challenge target, held as a double. Most categories cast it to int for display, which
     * truncates fractions.
     */
    double challengeCount;
    String gift_Html;
    int preYesNo;
    /**
     * The text that getChallengeType matches against to pick the category.
     */
    String stringType;
    int challengeGroup;
    public int competitionJoinYesNo;
    public int competitionYesNo;
    String attendCondition;

    private double getDistance(double value) {
        // Rounds to two decimals: 5.678 becomes 567.8, which rounds to 568, giving 5.68.
        return Math.round(value * 100.0)/100.0;
    }

    // 秒数を時間・分の文字列に変換
    private String getTimeString(Context context, double  value){
        int hour = 0;
        int minute = 0;
        // The cast drops fractional seconds, and any seconds left after whole minutes are never
        // shown.
        int second = (int)value;
        hour = second/3600;
        second = second - (hour *3600);
        minute = second/60;
        // Example: 3725 s gives hour 1, a remainder of 125 s and minute 2, so both parts are
        // shown. With zero minutes only hours appear, so 45 s prints as "0" plus the hour text,
        // and 7200 s prints as "2" plus the hour text.
        if (minute == 0) return hour + AppUtilKt.getLocalizedText(context, 6034);
        else if (hour == 0) return minute + AppUtilKt.getLocalizedText(context, 6035);
        else return hour + AppUtilKt.getLocalizedText(context, 6034) + " " + minute + AppUtilKt.getLocalizedText(context, 6035);
    }

    public double getAccValue() {
        return accValue;
    }

    public String getAttendCondition() {
        return attendCondition;
    }

    public Date getCDate() {
        return cDate;
    }

    public double getChallengeCount() {
        return challengeCount;
    }

    public int getChallengeGroup() {
        return challengeGroup;
    }

    public int getChallengeID() {
        return challengeID;
    }

    public String getChallengeImage() {
        return challengeImage;
    }

    public String getChallengeName() {
        return challengeName;
    }

    /**
     * Anything other than the exact "Free" or "WebPay" becomes SUBSCRIBE. attendCondition must be
     * non-null, because equals is called on it.
     */
    public ChallengeEnum.ChallengePayment getChallengePayment() {
        if (attendCondition.equals("Free")) return ChallengeEnum.ChallengePayment.FREE;
        else if (attendCondition.equals("WebPay")) return ChallengeEnum.ChallengePayment.WEB_PAYMENT;
        else return ChallengeEnum.ChallengePayment.SUBSCRIBE;
    }

    public ChallengeEnum.ChallengeCategory getChallengeType() {
        // Matching is exact and case-sensitive. Any unrecognized string, such as "distance", falls
        // to PACE. stringType must be non-null.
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
        else if (getStringType().equals("Step"))
            return ChallengeEnum.ChallengeCategory.STEP;
        else return ChallengeEnum.ChallengeCategory.PACE;
    }

    public int getCompetitionJoinYesNo() {
        return competitionJoinYesNo;
    }

    public int getCompetitionYesNo() {
        return competitionYesNo;
    }

    public int getCompleteYesNo() {
        return completeYesNo;
    }

    public int getCourseType() {
        return courseType;
    }

    public Date getEDate() {
        return eDate;
    }

    public int getEventID() {
        return eventID;
    }

    public String getGift_Html() {
        return gift_Html;
    }

    public Date getGift_edate() {
        return gift_edate;
    }

    public String getGoalValue(Context context, boolean useMile){
        switch (getChallengeType()){
            case PLAY_COUNT:
                String playCount = AppUtilKt.getLocalizedText(context, 423);
                // The count is truncated before the localized suffix is added, so 10.9 shows as
                // 10.
                return  (int)getChallengeCount() + playCount;
            case DISTANCE:
                String unit;
                if (useMile) unit = "mi";
                else unit = "km";
                // Group challenges truncate to a whole number and format with scale 0, so 12.9
                // shows as 12. Individual ones round to two decimals and use scale 2, so 12.345
                // becomes 12.35. The mi/km suffix is chosen here from useMile.
                if (!isIndividual()) return AppUtils.formatDistanceWithScale(useMile, (int) getChallengeCount(), 0) + unit;
                else return AppUtils.formatDistanceWithScale(useMile, getDistance(getChallengeCount()), 2) + unit;
            case TIME:
                return getTimeString(context, getChallengeCount());
            case CALORIE:
                return AppUtilKt.formatCountOrDash((int) getChallengeCount(), true) + "kcal";
            case ALTITUDE:
                // Scaled by 1000 and truncated, so 1.2345 gives 1234.5, which becomes 1234 with an
                // "m" suffix.
                return AppUtilKt.formatCountOrDash((int) (getChallengeCount()*1000), true) + "m";
            case STEP:
                // This suffix is a fixed string and is not looked up through AppUtilKt.
                return AppUtilKt.formatCountOrDash((int) getChallengeCount(), true) + "걸음";
            case PACE:
                return LocationUtil.formatPace(false, getChallengeCount());
        }
        // Required by the compiler. Every category getChallengeType can return has a case above.
        return "";
    }

    public int getGroupYesNo() {
        return groupYesNo;
    }

    public int getJoinTotalCount() {
        return joinTotalCount;
    }

    /**
     * Formats accValue with the same per-category rules as getGoalValue, but with no unit
     * suffixes. That lets callers place progress and goal side by side.
     */
    public String getMyAchieveValue(Context context, boolean useMile){
        switch (getChallengeType()){
            case PLAY_COUNT:
                // Concatenating with an empty string turns the truncated int into text.
                return (int)getAccValue()+ "";
            case DISTANCE:
                if (!isIndividual()) return AppUtils.formatDistanceWithScale(useMile, (int) getAccValue(), 0);
                else return AppUtils.formatDistanceWithScale(useMile, getDistance(getAccValue()), 2);
            case TIME:
                return getTimeString(context, getAccValue());
            case CALORIE:
                return AppUtilKt.formatCountOrDash((int)getAccValue(), true);
            case ALTITUDE:
                return AppUtilKt.formatCountOrDash((int) (getAccValue()*1000), true);
            case STEP:
                return AppUtilKt.formatCountOrDash((int)getAccValue(), true);
            case PACE:
                return LocationUtil.formatPace(false, getAccValue());
        }
        return "";
    }

    public int getPlanType() {
        return planType;
    }

    public int getPreYesNo() {
        return preYesNo;
    }

    public Date getSDate() {
        return sDate;
    }

    public String getStringType() {
        return stringType;
    }

    public int getTrainingType() {
        return trainingType;
    }

    /**
     * With gmt true, the stored date goes through DateTimeUtils.toUtcDate. With gmt false,
     * the field's own Date object is returned.
     */
    public Date getcDate(boolean gmt) {
        if (gmt) return DateTimeUtils.toUtcDate(cDate);
        else return cDate;
    }

    /**
     * Applies the same gmt switch as getcDate, but to the end date.
     */
    public Date geteDate(boolean gmt) {
        if (gmt) return DateTimeUtils.toUtcDate(eDate);
        else return eDate;
    }

    /**
     * Unlike the other dates, this one has no gmt variant and returns the stored value as-is.
     */
    public Date getoDate() {
        return oDate;
    }

    /**
     * Applies the same gmt switch as getcDate, but to the start date.
     */
    public Date getsDate(boolean gmt) {
        if (gmt) return DateTimeUtils.toUtcDate(sDate);
        else return sDate;
    }

    /**
     * A negative trainingType or a planType below 1 is never a challenge. These checks run first,
     * so RundayUtil.isMarathonPlan only sees plan types of 1 or more.
     */
    public boolean isChallenge() {
        if (getTrainingType()<0) return false;
        else if (getPlanType()<1) return false;
        else return !RundayUtil.isMarathonPlan(getPlanType());
    }

    /**
     * Only exactly 1 counts as complete.
     */
    public boolean isComplete() {
        return (completeYesNo == 1);
    }

    /**
     * Only 0 counts as individual. Any other groupYesNo is treated as a group, which switches
     * distance formatting to whole numbers.
     */
    public boolean isIndividual() {
        return (groupYesNo == 0);
    }

    public boolean isPreApply(){
        return (preYesNo == 1);
    }

    public void setAccValue(double accValue) {
        this.accValue = accValue;
    }

    /**
     * A null value here makes a later getChallengePayment call throw.
     */
    public void setAttendCondition(String attendCondition) {
        this.attendCondition = attendCondition;
    }

    public void setCDate(Date cDate) {
        this.cDate = cDate;
    }

    /**
     * Changes the target read by getGoalValue.
     */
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

    /**
     * Changing this changes the category from getChallengeType, and with it how both formatters
     * render values.
     */
    public void setStringType(String stringType) {
        this.stringType = stringType;
    }

    /**
     * A negative value makes isChallenge return false whatever the plan type.
     */
    public void setTrainingType(int trainingType) {
        this.trainingType = trainingType;
    }
}
