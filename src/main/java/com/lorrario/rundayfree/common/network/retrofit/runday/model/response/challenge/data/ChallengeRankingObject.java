/*
 * Holds one ranking row: a user's rank, nickname, image and measured totals for a challenge.
 * getRankValue picks one of these totals to display, and the category comes from the caller rather
 * than from this object. Distance, time, pace, calorie, count and step values are stored in
 * separate fields, and the chosen category decides which field is read and which unit is appended.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeEnum;

import java.util.Date;

import com.lorrario.rundayfree.common.util.AppUtil;

public class ChallengeRankingObject {
    // 순위
    int rank;
    // 사용자이름
    String nickname;
    // 회원ID
    int userID;
    // 집계값
    double distance;
    // 칼로리값
    int calorie;
    // 달리기 시간
    long runningTime;
    // 페이스
    double totalPace;
    // 이미지
    String profileImage;
    // 등록일
    Date registDate;
    // 카운트
    int count;
    // 걸음
    int stepCount;

    public int getCalorie() {
        return calorie;
    }

    public int getCount() {
        return count;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Truncates toward zero to two decimals through an int cast, then divides as float, e.g. 3.459
     * → 345.9 → 345 → 3.45.
     */
    private double getDistance(double distance) {
        return (float) ((int) (distance * 100)) / 100;
    }

    /**
     * RUN and WALK have no case here and return an empty string, as does any other unlisted
     * category.
     */
    public String getRankValue(Context context, ChallengeEnum.ChallengeCategory category, boolean isMile) {
        switch (category) {
            case DISTANCE:
                String unitDistance = isMile ? "mi" : "km";
                return LocationUtil.formatDistance(isMile, distance) + unitDistance;
            case TIME:
            case ALTITUDE_SINGLE:
                // ALTITUDE_SINGLE shares the time display with TIME and shows runningTime.
                return AppUtil.formatDuration(runningTime);
            case CALORIE:
                return AppUtilKt.formatCountOrDash(calorie, true) + "kcal";
            case PLAY_COUNT:
                String unit = AppUtilKt.getLocalizedText(context, 423);
                return count + unit;
            case PACE:
            case DISTANCE_SINGLE:
                // DISTANCE_SINGLE shows totalPace, not distance.
                return LocationUtil.formatPace(false, totalPace);
            case ALTITUDE:
                // ALTITUDE reads the distance field, multiplies it by 1000 and truncates, so 0.8
                // shows as 800m.
                return AppUtilKt.formatCountOrDash((int) (distance * 1000), true) + "m";
            case STEP:
                return AppUtilKt.formatCountOrDash(stepCount, true) + AppUtilKt.getLocalizedText(context, 1077);
        }
        return "";
    }

    public Date getRegistDate() {
        return registDate;
    }

    public long getRunningTime() {
        return runningTime;
    }

    public double getTotalPace() {
        return totalPace;
    }

    public int getUserID() {
        return userID;
    }

    public double getDistance() {
        return distance;
    }
}
