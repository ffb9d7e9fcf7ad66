/*
 * Reports through isRemoveAd whether ad removal applies; an unset value reads false.
 */
package com.lorrario.rundayfree.network.volley.response;

public class HasRemoveAdResponse extends ResponseBase{
/**
{"Result":30000,"removeAd":true}
 */
	boolean removeAd;

	public boolean isRemoveAd() {
		return removeAd;
	}



}
