package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class ShoesCreateResponse extends ApiResponse {

	/**
	 * @return the shoesUID
	 */
	public long getShoesUID() {
		return shoesUID;
	}

	/**
	 * @return the uUTC
	 */
	public String getUUTC() {
		return UUTC;
	}

	/**
	 * @param shoesUID the shoesUID to set
	 */
	public void setShoesUID(long shoesUID) {
		this.shoesUID = shoesUID;
	}

	/**
	 * @param uUTC the uUTC to set
	 */
	public void setUUTC(String uUTC) {
		// No this. is needed because parameter uUTC differs in case from field UUTC.
		UUTC = uUTC;
	}

	public long shoesUID;
	public String UUTC;
	
}
