/*
 * Carries a long shoesUID and a UUTC string beside the inherited Result.
 */
package com.lorrario.rundayfree.network.volley.response;

public class ShoesCreateResponse extends ResponseBase{
	String UUTC;
	long shoesUID;
	
	public long getShoesUID(){
		return shoesUID;
	}
	public String getUUTC(){
		return UUTC;
	}

}
