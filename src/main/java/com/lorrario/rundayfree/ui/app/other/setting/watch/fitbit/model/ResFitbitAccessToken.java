package com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model;

import b6.c_2;

/**
 * Token pair read from the JSON keys access_token and refresh_token.
 */
public class ResFitbitAccessToken {

    @c_2("access_token")
    private String accessToken;

    @c_2("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
