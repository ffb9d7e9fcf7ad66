/*
 * A friend request record with the other user's email, UID, nickname and profile image, and a
 * request date kept both as text and as an int UTC value. Every field is public and also has a
 * getter and a setter, so both ways of access read and write the same state.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class RunDayFriendsRequest {

    public String email;
    public long friendsUID;
    public String nickname;
    public String profileImage;
    /**
     * requestDate and requestDateUTC are set separately, and nothing in this class keeps them in
     * step.
     */
    public String requestDate;
    public int requestDateUTC;

    public String getEmail() {
        return email;
    }

    public long getFriendsUID() {
        return friendsUID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public int getRequestDateUTC() {
        return requestDateUTC;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFriendsUID(long friendsUID) {
        this.friendsUID = friendsUID;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setRequestDateUTC(int requestDateUTC) {
        this.requestDateUTC = requestDateUTC;
    }

}
