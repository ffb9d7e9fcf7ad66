package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.user;

import android.content.Context;

import app.version.UserAuthInfo;

/**
 * Request object that adds an authCode string to the user id, token and device id forwarded to
 * UserAuthInfo.
 */
@SuppressWarnings("unused")
public class ReqUserVerifyAuthNumberAuth extends UserAuthInfo {
	String authCode;

	public ReqUserVerifyAuthNumberAuth(Context context, long UserID, String AuthToken,String devID, String AuthCode) {
		super(context,UserID,AuthToken,devID);

		authCode = AuthCode;
	}


}
