/*
 * Holds a like flag and a plan ID for marking a plan as a favorite, plus the user's credentials
 * from UserAuthInfo.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.main;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqSetMyFavoritePlan extends UserAuthInfo {

	/**
	 * Public, unlike the package-private fields of the other request classes, so any code can
	 * change them after construction.
	 */
	public int isLike;
	public int planID;

	public ReqSetMyFavoritePlan(Context context, long userID, String accessToken, String loginSeq, int isLike, int planID) {

		super(context, userID, accessToken, loginSeq);

		this.isLike = isLike;
		this.planID = planID;


	}

}
