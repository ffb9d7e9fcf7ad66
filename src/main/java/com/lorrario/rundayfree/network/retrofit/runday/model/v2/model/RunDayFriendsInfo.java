/*
 * A friend entry with email, UID, nickname, profile image and the last training time in two forms:
 * text and an int UTC value. Each field can be read and set.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class RunDayFriendsInfo {

    String email;
    long friendsUID;
    String lastTrainingTime;
    /**
     * The only public field, so it can also be read or written directly, without its getter and
     * setter.
     */
    public int lastTrainingTimeUTC;
    String nickname;
    String profileImage;

    public long getFriendsUID() {
        return friendsUID;
    }

    public String getLastTrainingTime() {
        return lastTrainingTime;
    }

    public int getLastTrainingTimeUTC() {
        return lastTrainingTimeUTC;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Returns the same friendsUID as getFriendsUID, under a second name.
     */
    public long getUID() {
        return friendsUID;
    }

    public String geteMail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFriendsUID(long friendsUID) {
        this.friendsUID = friendsUID;
    }

    public void setLastTrainingTime(String lastTrainingTime) {
        this.lastTrainingTime = lastTrainingTime;
    }

    public void setLastTrainingTimeUTC(int lastTrainingTimeUTC) {
        this.lastTrainingTimeUTC = lastTrainingTimeUTC;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

}
