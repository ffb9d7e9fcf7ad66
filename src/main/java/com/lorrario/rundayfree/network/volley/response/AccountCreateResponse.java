/*
 * Carries the AuthCode string from an account-creation reply, beside the inherited Result.
 */
package com.lorrario.rundayfree.network.volley.response;

public class AccountCreateResponse extends ResponseBase{

	private String AuthCode;

	public String getAuthCode() {
		return AuthCode;
	}
	
}
