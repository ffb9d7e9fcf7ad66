/*
 * Ranking row for one player with distance, pace, runningTime, status, userID, nickname and image,
 * plus rankingFluctuation next to ranking. Unlike MarathonRankObject, it has no constructor or
 * setters, and runningTime is an int rather than a long.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class PlayerObject {
    double distance;
    String nickname;
    double pace;
    String profileImage;
    int ranking;
    int rankingFluctuation;
    int runningTime;
    int status;
    int userID;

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
