/*
 * Holds a user who joined a crew, with ID, nickname, profile image and join date. These are
 * exposed only through getters, and the class declares no setters or constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data;

import java.util.Date;

public class CrewJoinUserObject {
    int userID;
    String nickname;
    String profileImage;
    Date joinDate;

    public int getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Date getJoinDate() {
        return joinDate;
    }
}
