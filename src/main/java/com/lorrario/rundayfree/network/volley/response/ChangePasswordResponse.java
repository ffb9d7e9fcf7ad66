/*
 * Carries only the inherited Result for a password change; check it with isSuccess.
 */
package com.lorrario.rundayfree.network.volley.response;

public class ChangePasswordResponse extends ResponseBase {
	
}
