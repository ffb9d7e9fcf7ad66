/*
 * Holds one like entry: a like ID plus the user's ID, nickname and profile image, readable only
 * through getters.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data;

public class FeedLikeObject {

    int likeID;
    String nickname;
    String profileImage;
    int userID;

    public int getLikeID() {
        return this.likeID;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getProfileImage() {
        return this.profileImage;
    }

    public int getUserID() {
        return this.userID;
    }

}
