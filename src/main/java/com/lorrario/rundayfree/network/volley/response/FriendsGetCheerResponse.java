/*
 * Holds one NickName string beside Result; the getter returns it unchanged.
 */
package com.lorrario.rundayfree.network.volley.response;

public class FriendsGetCheerResponse extends ResponseBase {
	String NickName;

	public String getNickName() {
		return NickName;
	}
	
}
