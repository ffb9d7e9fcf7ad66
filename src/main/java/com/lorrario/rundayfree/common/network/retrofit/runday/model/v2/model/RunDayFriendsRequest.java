/*
 * Friend request entry with nickname, e-mail, UID, profile image and request date as an int and a
 * string. All fields are public, so the getters and setters are optional and add no checks.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class RunDayFriendsRequest
{
    public String nickname;
    public  String email;
    public  long   friendsUID;
    public  String profileImage;
    /**
     * Kept apart from requestDate, and nothing here keeps the int and string forms in step.
     */
    public int requestDateUTC;
    public String requestDate;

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

    /**
     * As an int, it cannot hold values above 2147483647.
     */
    public void setRequestDateUTC(int requestDateUTC) {
        this.requestDateUTC = requestDateUTC;
    }
}
