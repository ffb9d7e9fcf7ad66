/*
 * Holds a profile image string and an integer isLike value, which the getter returns unchanged
 * rather than as a boolean.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.user;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

public class ResUserProfileImageUpdate extends BaseResponse {
    int isLike;
    String profileImage;

    public int getIsLike() {
        return isLike;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
