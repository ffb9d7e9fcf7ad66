/*
 * Read-only record of a user in a pick list: userID, userNick, profile image, join time, pickCount
 * and the isPick flag. isPick is a primitive boolean, so it reads false unless something sets it.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class PlayerPickObject {
    Date joinTime;
    int pickCount;
    String profileImage;
    int userID;
    String userNick;
    boolean isPick;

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

    public boolean isPick() {
        return isPick;
    }
}
