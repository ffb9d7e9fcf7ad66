/*
 * One row of a challenge ranking with rank, user, registration date and raw statistics.
 * getRankValue picks which statistic to show from a ChallengeCategory supplied by the caller, such
 * as the value from ResChallengeRanking.getChallengeType. The same row can therefore render as
 * distance, time, calories, play count or pace.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data;

import android.content.Context;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.race.challenge.model.ChallengeEnum.ChallengeCategory;
import com.lorrario.rundayfree.util.DistanceFormatter;
import com.lorrario.rundayfree.util.LocationUtil;

import java.util.Date;

public class ChallengeRankingObject {
    int rank;
    int userID;
    String nickname;
    String profileImage;

    double distance;
    int calorie;
    long runningTime;
    int count;

    double totalPace;

    Date registDate;

    public int getCalorie() {
        return calorie;
    }

    public int getCount() {
        return count;
    }

    public double getDistance() {
        return distance;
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

    private double getDistance(double distance) {
        return (int)(distance * 100) / 100f;
    }

    private String getTimeString(long time) {
        // runningTime is split into hours, minutes and seconds, so 3725 gives 1, 2 and 5.
        int hour = (int) time / 3600;
        int minute = (int) (time - hour * 3600) / 60;
        int second = (int) (time - hour * 3600 - minute * 60);

        // With at least one hour the result looks like "01:02:05". Otherwise the hours are
        // dropped, so 125 seconds gives "02:05".
        if(hour > 0)
            return String.format("%02d:%02d:%02d", hour, minute, second);
        else
            return String.format("%02d:%02d", minute, second);
    }

    public String getRankValue(Context context, ChallengeCategory type, boolean isMile) {
        switch (type) {
            case DISTANCE:
                // distance is stored in kilometres and converted to miles when isMile is set. The decimal
                // separator follows the default locale.
                return String.format("%.2f" +  (isMile ? "mi" : "km"), isMile ? distance / 1.609344 : distance);
            case TIME:
                return getTimeString(runningTime);
            case CALORIE:
                return DistanceFormatter.formatNumber((int) calorie) + "kcal";
            case PLAY_COUNT:
                // The local count holds the text_423 suffix and hides the count field, which is
                // why the number is read through this.count.
                String count = context.getString(R.string.text_423);
                return this.count + count;
            case PACE:
            // DISTANCE_SINGLE shares the pace branch, so single-distance rankings show totalPace
            // rather than distance.
            case DISTANCE_SINGLE:
                return LocationUtil.formatPace(false, totalPace);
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
}
