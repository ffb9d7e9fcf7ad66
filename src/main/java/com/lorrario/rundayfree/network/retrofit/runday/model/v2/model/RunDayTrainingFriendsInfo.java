/*
 * Holds one friend's identity, cheer-up flag and training time, each exposed only through a
 * getter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class RunDayTrainingFriendsInfo {//훈련에서 응원하기용 친구 리스트
    long friendsUID;
    String nickname;
    String profileImage;
    String email;
    boolean isCheerUp;
    int trainingTime;

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Returns friendsUID under the shorter name getUID, so there is no getFriendsUID to call.
     */
    public long getUID() {
        return friendsUID;
    }

    public String geteMail() {
        return email;
    }

    public boolean isCheerUp() {
        return isCheerUp;
    }
    public int getTrainingTime() {
        return trainingTime;
    }


}
