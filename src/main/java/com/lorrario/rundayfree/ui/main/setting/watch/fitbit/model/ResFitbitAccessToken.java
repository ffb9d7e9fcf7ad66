/*
 * Holds the access and refresh token strings read from a token response and exposes them only
 * through getters.
 */
package com.lorrario.rundayfree.ui.main.setting.watch.fitbit.model;

import g7.c_2;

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
