/*
 * Friend entry with e-mail, nickname, profile image, UID and last training time as both a string
 * and an int, filled through setters or set directly. The empty constructor lets callers build an
 * instance and then call the setters.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class RunDayFriendsInfo
{
    String email;
    String nickname;
    String lastTrainingTime;
    /**
     * Public unlike the other fields, so code can set it without its setter; as an int it cannot
     * hold values above 2147483647.
     */
    public int lastTrainingTimeUTC;
    String profileImage;
    long   friendsUID;

    public RunDayFriendsInfo() {
    }

    /**
     * Returns the same field as getUID, so both give the same value.
     */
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

    public long getUID() {
        return friendsUID;
    }

    /**
     * Getter for email, with the spelling geteMail that pairs with setEmail.
     */
    public String geteMail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFriendsUID(long friendsUID) {
        this.friendsUID = friendsUID;
    }

    /**
     * Sets only the string form; lastTrainingTimeUTC is kept separately and is not synced with it.
     */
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
