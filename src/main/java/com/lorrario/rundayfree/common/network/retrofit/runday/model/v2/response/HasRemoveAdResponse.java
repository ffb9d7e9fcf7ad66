package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class HasRemoveAdResponse extends ApiResponse {

	/**
	 * @return the removeAd
	 */
	public boolean isRemoveAd() {
		return removeAd;
	}

	/**
	 * @param removeAd the removeAd to set
	 */
	public void setRemoveAd(boolean removeAd) {
		this.removeAd = removeAd;
	}
	
	/**
	 * As a primitive boolean, this reads false when never set.
	 */
	public boolean removeAd;
}
