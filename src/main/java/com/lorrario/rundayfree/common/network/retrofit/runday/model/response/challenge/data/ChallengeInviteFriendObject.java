/*
 * Holds one friend entry for challenge invitations: a user ID, nickname, profile image, last
 * training date and two raw int status fields. It offers getters only, and the statuses are
 * returned unmapped.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

import java.util.Date;

public class ChallengeInviteFriendObject {

    int inviteStatus;
    int isJoin;
    Date lastTrainingDate;
    String nickname;
    String profileImage;
    int userID;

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
