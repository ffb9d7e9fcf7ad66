/*
 * Read-only profile of a friend tied to training: nickname, profile image, email, training time,
 * numeric UID and a cheer-up flag, exposed only through getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class RunDayTrainingFriendsInfo {
    String nickname;
    String profileImage;
    String email;
    int trainingTime;

    long friendsUID;

    boolean isCheerUp;

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getTrainingTime() {
        return trainingTime;
    }

    /**
     * Returns the friendsUID field, although the getter name drops the friends prefix.
     */
    public long getUID() {
        return friendsUID;
    }

    public String geteMail() {
        return email;
    }

    public boolean isCheerUp() {
        return isCheerUp;
    }
}
