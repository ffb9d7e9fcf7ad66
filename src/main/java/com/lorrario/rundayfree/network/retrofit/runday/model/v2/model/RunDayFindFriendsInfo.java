package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

/**
 * A user found by friend search. The getter names differ from the field names: getUID reads
 * friendsUID and geteMail reads email.
 */
public class RunDayFindFriendsInfo {

    String email;                   // 이메일
    int friendsFlag;                // 친구 여부
    long friendsUID;                // 찾은 친구의 UID
    String lastTrainingTime;        // 마지막 훈련 시간
    String nickName;                // 찾은 친구의 닉네임
    String profileImage;            // 찾은 친구의 프로필 이미지

    public int getFriendsFlag() {
        return friendsFlag;
    }

    public String getLastTrainingTime() {
        return lastTrainingTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Reads friendsUID.
     */
    public long getUID() {
        return friendsUID;
    }

    public String geteMail() {
        return email;
    }

}
