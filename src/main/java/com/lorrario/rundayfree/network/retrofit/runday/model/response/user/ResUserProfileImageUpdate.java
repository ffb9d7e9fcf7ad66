/*
 * Response to a profile image update, giving back the profile image string and an isLike int as
 * received.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.user;

import com.lorrario.rundayfree.network.BaseResponse;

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
