package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data;

/**
 * Holds one like entry: the like ID plus the user's ID, nickname and profile image, all read-only
 * through getters.
 */
public class FeedLikeObject {

    int likeID;
    int userID;
    String nickname;
    String profileImage;

    public int getLikeID() {
        return likeID;
    }

    public int getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
