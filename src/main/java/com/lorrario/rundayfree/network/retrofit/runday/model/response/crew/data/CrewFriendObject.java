package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data;

import java.util.Date;

/**
 * 크루를 생성하거나 수정할 때 크루에 초대할 친구의 친구정보 Receive
 */

public class CrewFriendObject {

    /**
     * Nothing in this class assigns these fields. Unset strings and dates stay null, and ints stay
     * 0.
     */
    String nickname, profileImage;
    int userID;
    int inviteStatus, isJoin;
    Date lastTrainingDate;

    /**
     * 크루에 대한 유저의 초대 상태를 Receive 하는 Method
     *
     * @return 0 : Nothing, 1 : Waiting, 2 : Invite Success
     * 3 : Potential Member, 4 Yet
     */
    public int getInviteStatus() {
        // The raw code is returned as is. 0 is also the value when nothing was set.
        return inviteStatus;
    }

    /**
     * 크루원 유저 여부를 Receive 하는 Method
     *
     * @return 크루원 유저 : int
     */
    public int getIsJoin() {
        // This is kept as a raw int, unlike the boolean getIsJoin of CrewDetailObject.
        return isJoin;
    }

    /**
     * 유저의 최근 훈련 날짜를 Receive 하는 Method
     *
     * @return 최근훈련 날짜 : Date
     */
    public Date getLastTrainingDate() {
        return lastTrainingDate;
    }

    /**
     * User의 Nickname를 Receive 하는 Method
     *
     * @return User Nickname : String
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 프로필 이미지 URL 주소를 Receive 하는 Method
     *
     * @return 프로필 이미지 URL 주소 : String
     */
    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Runday User에게 부여된 ID 값을 Receive 하는 Method
     *
     * @return Runday User ID : int
     */
    public int getUserID() {
        return userID;
    }
}
