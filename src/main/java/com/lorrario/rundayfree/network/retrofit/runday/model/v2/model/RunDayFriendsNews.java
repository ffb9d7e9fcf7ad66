/*
 * A friend news item: the friend's UID, nickname and profile image, a news ID and news UID, a time
 * as a long and a new flag, all read-only through getters.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class RunDayFriendsNews {

    long friendsUID;        // friendsUID
    boolean isNew;          // 신착/구착 여부
    int newsId;             // newsId
    long newsTime;          // time
    long newsUID;           // UID
    String nickName;        // nickName
    String profileImage;    // profileImage


    public long getFriendsUID() {
        return friendsUID;
    }

    public int getNewsId() {
        return newsId;
    }

    public long getNewsTime() {
        return newsTime;
    }

    public long getNewsUID() {
        return newsUID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Returns the boolean as received; unlike the alarm entries, there is no int-to-boolean
     * conversion here.
     */
    public boolean isNew() {
        return isNew;
    }

}
