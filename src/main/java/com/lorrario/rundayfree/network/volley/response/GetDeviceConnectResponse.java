/*
 * Exposes device connection details as five public strings, with no getters.
 */
package com.lorrario.rundayfree.network.volley.response;

public class GetDeviceConnectResponse extends ResponseBase {
	
	public String connectDevice;
	public String token1;
	public String token2;
	public String connectDate;
	public String updateDate;
}
