/*
 * Holds one crew member's join record (nickname, profile image, join date and user ID), exposed
 * through plain getters with no setters or logic.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data;

import java.util.Date;

/**
 * Crew 가입 유저 정보
 */

public class CrewJoinUserObject {

    String nickname, profileImage;
    Date joinDate;
    int userID;

    public Date getJoinDate() {
        return joinDate;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getUserID() {
        return userID;
    }
}
