package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class SignInResponse extends ApiResponse {

	/**
	 * @return the aT
	 */
	public String getAT() {
		return AT;
	}

	/**
	 * @return the lSeq
	 */
	public String getLSeq() {
		return LSeq;
	}

	/**
	 * @return the uID
	 */
	public long getUID() {
		return UID;
	}

	/**
	 * @param aT
	 *            the aT to set
	 */
	public void setAT(String aT) {
		// The setters assign without this. because each parameter differs in case from its field:
		// aT and AT, lSeq and LSeq, uID and UID.
		AT = aT;
	}

	/**
	 * @param lSeq
	 *            the lSeq to set
	 */
	public void setLSeq(String lSeq) {
		LSeq = lSeq;
	}

	/**
	 * @param uID
	 *            the uID to set
	 */
	public void setUID(long uID) {
		UID = uID;
	}

	public String AT;
	public String LSeq;
	/**
	 * UID is a long and reads 0 when never set.
	 */
	public long UID;

}
