/*
 * One row of a marathon ranking. The constructor sets six fields, and stepCount, runningTime and
 * pace stay 0 and isCheerUp stays false until set elsewhere. Only isCheerUp and userID have
 * setters.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class MarathonRankObject {
    int status;
    int stepCount;
    /**
     * runningTime is a long here, while PlayerObject holds it as an int.
     */
    long runningTime;
    double pace;
    boolean isCheerUp;
    int ranking;
    int userID;
    double distance;
    String nickname;
    String profileImage;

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

    public void setCheerUp(boolean cheerUp) {
        isCheerUp = cheerUp;
    }

    public boolean isCheerUp() {
        return isCheerUp;
    }

    /**
     * Returns this so the call can be chained; for example, new MarathonRankObject(0, 1, 0, 5.0,
     * nick, img).setUserID(42) yields the same object with userID 42.
     */
    public MarathonRankObject setUserID(int userID) {
        this.userID = userID;
        return this;
    }

}
