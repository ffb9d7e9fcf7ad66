/*
 * Gson model of a Fitbit token response; @SerializedName binds the snake_case JSON keys
 * access_token and refresh_token to these read-only fields.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model;

import com.google.gson.annotations.SerializedName;

public class ResFitbitAccessToken {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
