/*
 * One invitable friend row: user ID, nickname, profile image, last training date and two status
 * fields. Unlike the other models, isJoin and inviteStatus are returned as raw ints, so callers
 * interpret their values themselves.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.challenge.data;

import java.util.Date;

public class ChallengeInviteFriendObject {
    int userID;
    String nickname;
    String profileImage;
    Date lastTrainingDate;
    int isJoin;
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
