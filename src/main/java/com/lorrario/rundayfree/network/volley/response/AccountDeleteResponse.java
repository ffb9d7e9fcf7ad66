/*
 * Adds nothing to ResponseBase, so callers can only check Result through isSuccess.
 */
package com.lorrario.rundayfree.network.volley.response;

public class AccountDeleteResponse extends ResponseBase{
	
}
