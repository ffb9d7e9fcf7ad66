/*
 * Holds one ranking entry and formats the value that matters for a given challenge category.
 * getRankValue takes the category from the caller and picks distance, runningTime, calorie, count
 * or totalPace to match. Categories with no case, such as RUN and WALK, return an empty string.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data;

import android.content.Context;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.LocationUtil;

import java.util.Date;

public class ChallengeRankingObject{

    int rank;
    int userID;
    String nickname;
    String profileImage;

    double distance;
    Date registDate;
    long runningTime;
    double totalPace;
    int count;
    int calorie;

    /**
     * ALTITUDE_SINGLE shares the time display and DISTANCE_SINGLE shares the pace display.
     * ALTITUDE reuses the distance field, scaled by 1000 and truncated.
     */
    public String getRankValue(Context mContext, ChallengeEnum.ChallengeCategory type, boolean isMile){
        String rValue = "";

        String currentUnit = "";
        switch (type) {
            case DISTANCE:
                if (isMile) currentUnit = "mi";
                else currentUnit = "km";

                // The mi or km unit chosen by isMile is appended after LocationUtil formats the
                // distance.
                rValue = LocationUtil.formatDistanceUnit(isMile, distance);
                rValue += currentUnit;
                break;

            case ALTITUDE_SINGLE:
            case TIME:
                rValue = getTimeString(runningTime);
                break;

            case CALORIE:
                currentUnit = "kcal";

                rValue = JsonUtil.formatNumber(calorie, true);
                rValue += currentUnit;
                break;

            case PLAY_COUNT:
                currentUnit = mContext.getString(R.string.text_423);

                rValue = count + currentUnit;
                break;

            case DISTANCE_SINGLE:
            case PACE:
                rValue = LocationUtil.formatPace(false, totalPace);
                break;

            case ALTITUDE:
                currentUnit = "m";
                rValue = JsonUtil.formatNumber((int)(distance * 1000.0), true);
                rValue += currentUnit;
                break;
        }

        return rValue;
    }
    private double getDistance(double distance){
        float distnace = 0.0f;
        distnace = (int) (distance * 100) / 100.0f;

        return distnace;
    }
    private String getTimeString(long time) {
        String timeString = "";

        int hour, minute, second;
        // The long is cast to int before dividing. For 3725 seconds this gives hour 1, leaves 125,
        // then minute 2 and second 5, so the result is 01:02:05. Without a whole hour the hour
        // part is left out, so 125 gives 02:05.
        hour = (int) time / 3600;
        time -= hour * 3600;
        minute = (int) time / 60;
        time -= minute * 60;
        second = (int) time;

        if (hour > 0) return timeString = String.format("%02d:%02d:%02d", hour, minute, second);
        else return timeString = String.format("%02d:%02d", minute, second);
    }

    public int getRank(){ return rank; }
    public int getUserID(){ return userID; }

    public int getCount() {
        return count;
    }
    public int getCalorie() {
        return calorie;
    }
    public String getNickname() { return nickname; }
    public String getProfileImage() { return profileImage; }
    public Date getRegistDate() {
        return registDate;
    }
    public double getDistance() { return distance; }
    public long getRunningTime(){ return runningTime; }
    public double getTotalPace(){ return totalPace; }
}
