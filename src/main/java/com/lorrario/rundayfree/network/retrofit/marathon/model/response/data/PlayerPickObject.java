/*
 * Holds a player in a pick list with a user ID, nickname, profile image, join time, pick count and
 * the isPick flag, all read-only.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class PlayerPickObject {
    int userID;
    String profileImage;
    String userNick;
    Date joinTime;
    boolean isPick;
    int pickCount;

    public Date getJoinTime() {
        return joinTime;
    }

    public int getPickCount() {
        return pickCount;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserNick() {
        return userNick;
    }

    /**
     * Reports the stored flag, which is false when never set.
     */
    public boolean isPick() {
        return isPick;
    }
}
