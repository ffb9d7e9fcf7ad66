/*
 * Holds one invitable friend: user ID, profile image, nickname, last training date, and join and
 * invite statuses returned as raw ints rather than booleans. Only getters exist, and the Date
 * comes back as the stored object itself.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data;

import java.util.Date;

public class ChallengeInviteFriendObject {
    int userID;
    String profileImage;
    String nickname;
    int isJoin;
    Date lastTrainingDate;
    int inviteStatus;

    public int getInviteStatus() {
        return inviteStatus;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public Date getLastTrainingDate() {
        return lastTrainingDate;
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
