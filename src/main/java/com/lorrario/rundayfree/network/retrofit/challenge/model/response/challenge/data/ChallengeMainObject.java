/*
 * Summary of one challenge and the base class of ChallengeDetailObject. stringType selects a
 * ChallengeCategory, and that category drives getGoalValue, which formats challengeCount, and
 * getMyAchieveValue, which formats accValue. Both follow the same per-category rules, except that
 * the achieved value leaves out unit suffixes. For distance, individual challenges show whole
 * numbers and team challenges show two decimals.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data;

import android.content.Context;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum.ChallengeCategory;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum.ChallengePayment;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.LocationUtil;

import java.util.Date;

public class ChallengeMainObject {
    double accValue;
    double challengeCount;
    int challengeGroup;

    int eventID;
    int challengeID;
    String challengeName;
    String challengeImage;
    String stringType;
    int completeYesNo;
    String attendCondition;
    int preYesNo;
    int groupYesNo; // 개인전(0), 팀전(1)
    int joinTotalCount; // 도전 참여자 수

    String gift_Html;
    Date gift_edate;

    Date cDate;
    Date eDate;
    Date oDate;
    Date sDate;

    public double getAccValue() {
        return accValue;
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

    public ChallengePayment getChallengePayment() {
        // The exact string "Free" gives FREE and "WebPay" gives WEB_PAYMENT; anything else, even
        // unknown text, becomes SUBSCRIBE. attendCondition must be non-null here.
        if(attendCondition.equals("Free"))
            return ChallengePayment.FREE;
        else if(attendCondition.equals("WebPay"))
            return ChallengePayment.WEB_PAYMENT;
        else
            return ChallengePayment.SUBSCRIBE;
    }

    public ChallengeCategory getChallengeType() {
        // The mapping reads through getStringType, so a subclass override would change it.
        // "Distance" always gives DISTANCE here, never DISTANCE_SINGLE. Unknown text, including a
        // different letter case, falls to PACE, and stringType must be non-null.
        if(getStringType().equals("Play"))
            return ChallengeCategory.PLAY_COUNT;
        else if(getStringType().equals("Distance"))
            return ChallengeCategory.DISTANCE;
        else if(getStringType().equals("Time"))
            return ChallengeCategory.TIME;
        else if(getStringType().equals("Calorie"))
            return ChallengeCategory.CALORIE;
        else
            return ChallengeCategory.PACE;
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

    public int getJoinTotalCount() {
        return joinTotalCount;
    }

    public String getStringType() {
        return stringType;
    }

    public Date getcDate() {
        return cDate;
    }

    public Date geteDate() {
        return eDate;
    }

    public Date getoDate() {
        return oDate;
    }

    public Date getsDate() {
        return sDate;
    }

    public boolean isComplete() {
        return completeYesNo == 1;
    }

    public boolean isIndividual() {
        return groupYesNo == 0;
    }

    public boolean isPreApply() {
        return preYesNo == 1;
    }

    private double getDistance(double distance) {
        // Rounds to two decimals, half up, through a long: 12.3456 becomes 1234.56, rounds to
        // 1235, and the method returns 12.35.
        long temp = Math.round(distance * 100);
        return temp / 100.0;
    }

    private String getTimeString(Context context, double value) {
        // The cast applies to value before the division, so fractions are dropped: 5430.7 gives
        // hour 1 and minute 30, and seconds are never shown.
        int hour = (int) value / 3600;
        int minute = (int) (value - hour * 3600) / 60;

        // Minute is tested first, so a zero minute prints only hours even when hour is 0; for
        // example, 45 seconds gives "0" followed by text_6034. Otherwise a zero hour prints only
        // minutes.
        if(minute == 0)
            return hour + context.getString(R.string.text_6034);
        else if(hour == 0)
            return minute + context.getString(R.string.text_6035);
        else
            return hour + context.getString(R.string.text_6034) + " " + minute + context.getString(R.string.text_6035);
    }

    public String getGoalValue(Context context, boolean isMile) {
        switch (getChallengeType()) {
            case DISTANCE:
                String unit = isMile ? "mi" : "km";
                // Individual goals are truncated to an int and formatted with 0 decimals. Team
                // goals are rounded by getDistance and formatted with 2 decimals, so 10.456 is
                // passed as 10.46. The unit text is appended after DistanceFormatter returns.
                if(isIndividual())
                    return DistanceFormatter.formatDistance(isMile, (int) getChallengeCount(), 0) + unit;
                else
                    return DistanceFormatter.formatDistance(isMile, getDistance(getChallengeCount()), 2) + unit;
            case TIME:
                return getTimeString(context, getChallengeCount());
            case CALORIE:
                return DistanceFormatter.formatNumber((int)getChallengeCount()) + "kcal";
            case PLAY_COUNT:
                // text_423 is appended straight after the truncated count, with no space.
                String count = context.getString(R.string.text_423);
                return (int) getChallengeCount() + count;
            case PACE:
                return LocationUtil.formatPace(false, getChallengeCount());
        }

        return "";
    }

    /**
     * Mirrors getGoalValue but reads accValue. It returns bare numbers for distance, calories and
     * play count, with no unit or text_423 suffix, while time and pace keep the same formatting.
     */
    public String getMyAchieveValue(Context context, boolean isMile) {
        switch (getChallengeType()) {
            case DISTANCE:
                if(isIndividual())
                    return DistanceFormatter.formatDistance(isMile, (int) getAccValue(), 0);
                else
                    return DistanceFormatter.formatDistance(isMile, getDistance(getAccValue()), 2);
            case TIME:
                return getTimeString(context, getAccValue());
            case CALORIE:
                return DistanceFormatter.formatNumber((int) getAccValue());
            case PLAY_COUNT:
                return (int) getAccValue() + "";
            case PACE:
                return LocationUtil.formatPace(false, getAccValue());
        }

        return "";
    }
}
