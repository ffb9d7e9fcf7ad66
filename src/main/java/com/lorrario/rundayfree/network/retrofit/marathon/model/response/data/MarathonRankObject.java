/*
 * Holds one leaderboard row: status, ranking, user ID, distance, nickname, profile image, running
 * time, pace, step count, and a cheer-up flag the client can set.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class MarathonRankObject {

    int status;
    int ranking;
    int userID;
    double distance;
    String nickname;
    String profileImage;
    long runningTime;
    double pace;
    int stepCount;

    /**
     * Sets only six fields; runningTime, pace and stepCount stay 0 and isCheerUp stays false until
     * assigned elsewhere.
     */
    public MarathonRankObject(int status, int ranking, int userID, double distance, String nickname, String profileImage) {
        this.status = status;
        this.ranking = ranking;
        this.userID = userID;
        this.distance = distance;
        this.nickname = nickname;
        this.profileImage = profileImage;
    }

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

    public long getRunningTime() {
        return runningTime;
    }

    public int getStatus() {
        return status;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getUserID() {
        return userID;
    }

    /**
     * Returns this so the call can be chained; for example, new
     * MarathonRankObject(...).setUserID(7) yields the same object with userID 7.
     */
    public MarathonRankObject setUserID(int userID) {
        this.userID = userID;
        return this;
    }

    boolean isCheerUp; //응원한 유저인지 확인하는 데이터

    public boolean isCheerUp() {
        return isCheerUp;
    }

    /**
     * Overwrites the flag in place on this object only; nothing here persists it.
     */
    public void setCheerUp(boolean cheerUp) {
        isCheerUp = cheerUp;
    }
}
