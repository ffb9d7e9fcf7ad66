/*
 * Read-only entry from a friend search with e-mail, profile image, UID, nickname, last training
 * time and a friends flag.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class RunDayFindFriendsInfo {
    String email;
    String profileImage;
    long   friendsUID;
    String nickName;
    String lastTrainingTime;
    int    friendsFlag;

    public int getFriendsFlag() {
        return friendsFlag;
    }

    public String getLastTrainingTime() {
        return lastTrainingTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Returns friendsUID under the shorter name getUID.
     */
    public long getUID() {
        return friendsUID;
    }

    /**
     * Getter for email, spelled geteMail as in RunDayFriendsInfo.
     */
    public String geteMail() {
        return email;
    }
}
