package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.record;

import android.content.Context;

import app.version.UserAuthInfo;

/**
 * Request object that forwards user id, token and device id to UserAuthInfo and keeps an ID plus a
 * selected year and month.
 */
public class ReqTrainingListMonthly extends UserAuthInfo {

	String ID;

	/**
	 * Stored as given with no range check, so a month of 0 or 13 passes through.
	 */
	int selectYear, selectMonth;

	public ReqTrainingListMonthly(Context context, String ID, int selectYear, int selectMonth, long UserID, String AuthToken,String devID) {
		super(context,UserID,AuthToken,devID);
		this.ID = ID;
		this.selectYear = selectYear;
		this.selectMonth = selectMonth;
	}
}
