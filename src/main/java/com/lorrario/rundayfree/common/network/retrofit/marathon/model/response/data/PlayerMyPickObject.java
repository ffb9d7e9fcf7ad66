/*
 * Read-only record with nickname, profileImage, pickCount and toUserID, exposed through getters
 * and filled by same-package code or reflection.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class PlayerMyPickObject {
    String nickname;
    int pickCount;
    String profileImage;
    int toUserID;

    public String getNickname() {
        return nickname;
    }

    public int getPickCount() {
        return pickCount;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getToUserID() {
        return toUserID;
    }
}
