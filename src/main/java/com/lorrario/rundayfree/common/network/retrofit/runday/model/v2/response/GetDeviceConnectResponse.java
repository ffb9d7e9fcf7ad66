package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

/**
 * All five values are plain Strings. The dates are not parsed or checked here, so callers must
 * handle any format and null.
 */
public class GetDeviceConnectResponse extends ApiResponse {

	/**
	 * @return the connectDate
	 */
	public String getConnectDate() {
		return connectDate;
	}

	/**
	 * @return the connectDevice
	 */
	public String getConnectDevice() {
		return connectDevice;
	}

	/**
	 * @return the token1
	 */
	public String getToken1() {
		return token1;
	}

	/**
	 * @return the token2
	 */
	public String getToken2() {
		return token2;
	}

	/**
	 * @return the updateDate
	 */
	public String getUpdateDate() {
		return updateDate;
	}

	/**
	 * @param connectDate the connectDate to set
	 */
	public void setConnectDate(String connectDate) {
		this.connectDate = connectDate;
	}

	/**
	 * @param connectDevice the connectDevice to set
	 */
	public void setConnectDevice(String connectDevice) {
		this.connectDevice = connectDevice;
	}

	/**
	 * @param token1 the token1 to set
	 */
	public void setToken1(String token1) {
		this.token1 = token1;
	}

	/**
	 * @param token2 the token2 to set
	 */
	public void setToken2(String token2) {
		this.token2 = token2;
	}

	/**
	 * @param updateDate the updateDate to set
	 */
	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String connectDevice;
	public String connectDate;
	public String updateDate;
	/**
	 * token1 and token2 are independent fields, and each is null until set.
	 */
	public String token1;
	public String token2;
	
}
