/*
 * Response to a profile image update, carrying the image string and an isLike int passed through
 * unchanged.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.user;

import app.version.ApiResponse;

public class ResUserProfileImageUpdate extends ApiResponse
{
    String profileImage;
    int isLike;

    public int getIsLike() {
        return isLike;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
