/*
 * Holds a pick entry with a nickname, profile image, pick count and the toUserID it points to, all
 * read-only.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class PlayerMyPickObject {
    String nickname;
    String profileImage;
    int pickCount;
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
