/*
 * Carries a friend entry for a crew, readable only through getters. inviteStatus follows the
 * three-state code listed beside it, while isJoin is returned as a raw int rather than turned into
 * a boolean.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data;

import java.util.Date;

public class CrewFriendObject {

    int userID;
    String nickname;
    String profileImage;
    Date lastTrainingDate;
    int isJoin;

    // 친구 초대할 때 사용
    // 0 : 초대 가능
    // 1 : 초대 수락 대기 중
    // 2 : 초대 완료
    int inviteStatus;

    public int getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Date getLastTrainingDate() {
        return lastTrainingDate;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }
}
