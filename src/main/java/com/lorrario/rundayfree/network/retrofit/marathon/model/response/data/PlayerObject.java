/*
 * Holds one player's race entry: user ID, nickname, profile image, status, ranking, distance,
 * ranking fluctuation, running time and pace. Every field is read-only through its getter.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class PlayerObject {
    int userID;
    String nickname;
    String profileImage;
    int status;
    int ranking;
    double distance;
    int rankingFluctuation;
    int runningTime;
    double pace;

    public double getDistance() {
        return distance;
    }

    public String getNickname() {
        return nickname;
    }

    public double getPace() {
        return pace;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getRanking() {
        return ranking;
    }

    /**
     * Returned as a signed int without interpretation; this class applies no sign or range rule.
     */
    public int getRankingFluctuation() {
        return rankingFluctuation;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public int getStatus() {
        return status;
    }

    public int getUserID() {
        return userID;
    }
}
