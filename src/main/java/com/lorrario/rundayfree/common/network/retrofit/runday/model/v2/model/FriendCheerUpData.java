/*
 * Holds a name and an image reference behind getters; both stay null until set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

/**
 * A friend who cheered a run.
 */
public class FriendCheerUpData {
    String nickname;
    String profileImage;

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
