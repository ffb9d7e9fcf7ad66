/*
 * Holds one challenge as received from the network: its raw settings, goal and progress values,
 * dates and flags, each non-public field reachable through a getter and setter. The derived logic
 * starts in getChallengeType, which turns stringType, uccYesNo and trainingType into a category.
 * getGoalValue and getMyAchieveValue both switch on that category to format challengeCount and
 * accValue for display. In both, distances are cut to whole numbers for individual challenges and
 * rounded to two decimals for group ones. isChallenge filters entries by training type, plan type
 * and course type.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;

import java.util.Date;


public class ChallengeMainObject {

    // 아이디
    public int challengeID;
    // 이름
    public String challengeName;
    // 이미지
    public String challengeImage;
    // 기념
    public String businessImage;
    // 기념 사이즈
    int challengeNameSize;
    // 신청
    String attendCondition;
    // 스트링Type
    String stringType;
    // 목표값
    double challengeCount;
    // 완료된 값
    double accValue;
    // 그룹여부
    int groupYesNo;
    // ucc도전여부
    int uccYesNo;
    // 완료여부 0 : 진행, 1 : 완료
    int completeYesNo;
    // 시작일
    public Date sDate;
    // 종료일
    public Date eDate;
    // 결과일
    public Date oDate;
    // 등록일
    public Date cDate;
    // 선수신청여부 0:일반, 1:선수신청중
    int preYesNo;
    // 대회여부 0:일반, 1:대회중
    public int competitionYesNo;
    // 대회NO (대회여부 : 1일 경우 대회 NO입력)
    public int competitionGroupNo;
    // 추가혜택(프로모션)start
    // 이벤트ID
    int eventID;
    // 프로모션 참가수
    int joinTotalCount;
    // 프로모션 상품 html
    String gift_Html;
    // 상품 마감일
    Date gift_edate;
    // 추가혜택(프로모션)end

    int trainingType; // 훈련설정
    /**
     * Only read by isChallenge, where it matters only when planType is 99.
     */
    int courseType; // 코스 설정
    int challengeGroup; // 종목 설정
    /**
     * Drives isChallenge: below 1 always rejects, 99 defers to courseType, and marathon plans as
     * judged by RundayUtil are rejected.
     */
    int planType;

    public double getAccValue() {
        return accValue;
    }

    public String getAttendCondition() {
        return attendCondition;
    }

    public String getBusinessImage() {
        return businessImage;
    }

    /**
     * Needs attendCondition to be set, since equals is called on it directly; matching is exact
     * and case-sensitive, and any value other than "Free" or "WebPay" maps to SUBSCRIBE.
     */
    public ChallengeEnum.ChallengePayment getChallengePayment() {
        if (attendCondition.equals("Free")) return ChallengeEnum.ChallengePayment.FREE;
        if (attendCondition.equals("WebPay"))
            return ChallengeEnum.ChallengePayment.WEB_PAYMENT;
        else
            return ChallengeEnum.ChallengePayment.SUBSCRIBE;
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

    public int getChallengeNameSize() {
        return challengeNameSize;
    }

    /**
     * Needs stringType to be set, since equals is called on it. Matching is exact, and any
     * unmatched string, including an empty one, falls through to PACE.
     */
    public ChallengeEnum.ChallengeCategory getChallengeType() {
        if (getStringType().equals("Play"))
            return ChallengeEnum.ChallengeCategory.PLAY_COUNT;
        else if (getStringType().equals("Distance")) {
            // Only UCC distance challenges are split by trainingType: 1 gives RUN, 2 gives WALK,
            // and any other value stays DISTANCE, as does every non-UCC distance challenge.
            if (uccYesNo == 1) {
                if (trainingType == 1)
                    return ChallengeEnum.ChallengeCategory.RUN;
                else if (trainingType == 2)
                    return ChallengeEnum.ChallengeCategory.WALK;
                else
                    return ChallengeEnum.ChallengeCategory.DISTANCE;
            } else return ChallengeEnum.ChallengeCategory.DISTANCE;
        } else if (getStringType().equals("Time"))
            return ChallengeEnum.ChallengeCategory.TIME;
        else if (getStringType().equals("Calorie"))
            return ChallengeEnum.ChallengeCategory.CALORIE;
        else if (getStringType().equals("Altitude"))
            return ChallengeEnum.ChallengeCategory.ALTITUDE;
        else if (getStringType().equals("Step"))
            return ChallengeEnum.ChallengeCategory.STEP;
        else
            return ChallengeEnum.ChallengeCategory.PACE;
    }

    public int getCompetitionGroupNo() {
        return competitionGroupNo;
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

    public int getEventID() {
        return eventID;
    }

    public String getGift_Html() {
        return gift_Html;
    }

    public Date getGift_edate() {
        return gift_edate;
    }

    /**
     * Formats challengeCount with its unit according to getChallengeType. isMile only chooses the
     * distance unit and is passed to the distance formatter; other categories ignore it.
     */
    public String getGoalValue(Context context, boolean isMile) {
        switch (getChallengeType()) {
            case DISTANCE:
            case RUN:
            case WALK:
                String distUnit = isMile ? "mi" : "km";

                // Individual goals are cast to int, dropping the fraction, and formatted with
                // scale 0, so 12.9 shows as 12 plus the unit.
                if (isIndividual()) {
                    return AppUtils.formatDistanceWithScale(isMile, (int) getChallengeCount(), 0) + distUnit;
                }
                // Group goals go through getDistance first, so 12.346 becomes 12.35 and is
                // formatted with two decimals.
                return AppUtils.formatDistanceWithScale(isMile, getDistance(getChallengeCount()), 2) + distUnit;
            case TIME:
                // challengeCount is read as seconds here; see getTimeString.
                return getTimeString(context, getChallengeCount());
            case CALORIE:
                return AppUtilKt.formatCountOrDash((int) getChallengeCount(), true) + "kcal";
            case STEP:
                String unitStep = AppUtilKt.getLocalizedText(context, 1077);
                return AppUtilKt.formatCountOrDash((int) getChallengeCount(), true) + unitStep;
            case PLAY_COUNT:
                String unit = AppUtilKt.getLocalizedText(context, 423);
                // Unlike the other counts, this one is not passed through formatCountOrDash, so it
                // is shown as a bare integer followed by the localized unit.
                return (int) getChallengeCount() + unit;
            case PACE:
                return LocationUtil.formatPace(false, getChallengeCount());
            case ALTITUDE:
                // The stored value is multiplied by 1000 and truncated, so 1.25 shows as 1250m.
                return AppUtilKt.formatCountOrDash((int) (getChallengeCount() * 1000), true) + "m";
        }
        // Reached only for a category without a case above; getChallengeType never returns one.
        return "";
    }

    public int getGroupYesNo() {
        return groupYesNo;
    }

    public int getJoinTotalCount() {
        return joinTotalCount;
    }

    /**
     * Mirrors getGoalValue but reads accValue and adds no unit suffix, except for TIME, where
     * getTimeString builds its own units. The caller appends units where needed.
     */
    public String getMyAchieveValue(Context context, boolean isMile) {
        switch (getChallengeType()) {
            case DISTANCE:
            case RUN:
            case WALK:
                if (isIndividual()) {
                    return AppUtils.formatDistanceWithScale(isMile, (int) getAccValue(), 0);
                }
                // Same two-decimal rounding as the goal, so progress and goal line up, e.g. 3.456
                // shows as 3.46.
                return AppUtils.formatDistanceWithScale(isMile, getDistance(getAccValue()), 2);
            case TIME:
                return getTimeString(context, getAccValue());
            case CALORIE:
                return AppUtilKt.formatCountOrDash((int) getAccValue(), true);
            case PLAY_COUNT:
                // String concatenation is used to turn the truncated int into text.
                return "" + ((int) getAccValue());
            case PACE:
                return LocationUtil.formatPace(false, getAccValue());
            case ALTITUDE:
                return AppUtilKt.formatCountOrDash((int) (getAccValue() * 1000), true);
            case STEP:
                return AppUtilKt.formatCountOrDash((int) getAccValue(), true);
        }
        return "";
    }

    public int getPlanType() {
        return planType;
    }

    public int getPreYesNo() {
        return preYesNo;
    }

    public String getStringType() {
        return stringType;
    }

    public int getTrainingType() {
        return trainingType;
    }

    public int getUccYesNo() {
        return uccYesNo;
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

    /**
     * Returns false for any negative trainingType or a planType below 1 before the combined check
     * below is made.
     */
    public boolean isChallenge() {
        if (getTrainingType() < 0)
            return false;

        if (getPlanType() < 1)
            return false;

        // Plan type 99 passes only when courseType is at most 1003. For example, planType 99 with
        // courseType 1004 is false, while planType 99 with courseType 1003 passes if it is not a
        // marathon plan.
        return (getPlanType() != 99 || getCourseType() <= 1003) && !RundayUtil.isMarathonPlan(getPlanType());
    }

    public boolean isComplete() {
        if (completeYesNo == 1)
            return true;
        else
            return false;
    }

    /**
     * Only 0 counts as individual; any other groupYesNo value, not only 1, is treated as a group
     * challenge.
     */
    public boolean isIndividual() {
        return groupYesNo == 0;
    }

    public boolean isPreApply() {
        if (preYesNo == 1)
            return true;
        else
            return false;
    }

    public boolean isUcc() {
        if (uccYesNo == 1)
            return true;
        else
            return false;
    }

    /**
     * No range check; the stored value is what getMyAchieveValue formats.
     */
    public void setAccValue(double accValue) {
        this.accValue = accValue;
    }

    public void setAttendCondition(String attendCondition) {
        this.attendCondition = attendCondition;
    }

    public void setBusinessImage(String businessImage) {
        this.businessImage = businessImage;
    }

    public void setCDate(Date cDate) {
        this.cDate = cDate;
    }

    /**
     * No range check; the stored value is what getGoalValue formats.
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

    public void setChallengeNameSize(int challengeNameSize) {
        this.challengeNameSize = challengeNameSize;
    }

    public void setCompetitionGroupNo(int competitionGroupNo) {
        this.competitionGroupNo = competitionGroupNo;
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

    public void setUccYesNo(int uccYesNo) {
        this.uccYesNo = uccYesNo;
    }

    /**
     * Rounds half up to two decimals through Math.round, e.g. 3.456 → 345.6 → 346 → 3.46.
     */
    private double getDistance(double distance) {
        return Math.round(distance * 100) / 100.0;
    }

    /**
     * Converts seconds to hours and whole minutes. Leftover seconds are dropped, so 5430 seconds
     * gives the same text as 5400.
     */
    private String getTimeString(Context context, double goal) {
        int h = (int) (goal / 3600);
        // Minutes are what is left after whole hours, e.g. 5400 → h=1, m=30.
        int m = (int) ((goal - (h * 3600)) / 60);

        String time;
        // With no minutes only the hour text is used, even when h is 0, so 45 seconds gives "0"
        // followed by the hour suffix.
        if (m == 0) {
            time = h + AppUtilKt.getLocalizedText(context, 6034);
        } else {
            String hour = AppUtilKt.getLocalizedText(context, 6034);
            String minute = AppUtilKt.getLocalizedText(context, 6035);

            // Under one hour only minutes are shown, e.g. 1800 gives "30" plus the minute text;
            // otherwise hours and minutes are joined by a space.
            if (h == 0) {
                time = m + minute;
            } else {
                time = h + hour + " " + m + minute;
            }
        }

        return time;
    }
}
