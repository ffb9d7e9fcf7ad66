/*
 * Read-only news item about a friend with news ID, friend and news UIDs, profile image, nickname,
 * a long news time and a new flag.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class RunDayFriendsNews
{
    int  newsId;
    long friendsUID;
    long newsUID;
    String profileImage;
    String nickName;
    long newsTime;
    boolean isNew;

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

    /**
     * Reads a plain boolean, unlike the alarm objects in this document that turn an int of 1 into
     * true.
     */
    public boolean isNew() {
        return isNew;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
