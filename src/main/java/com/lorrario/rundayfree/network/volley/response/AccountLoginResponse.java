/*
 * Read-only holder for a login reply: the AT and LSeq strings, the nickname and five boolean flags
 * beside the inherited Result. With no setters, values come only from filling the fields directly;
 * unfilled booleans read false and unfilled strings null.
 */
package com.lorrario.rundayfree.network.volley.response;

public class AccountLoginResponse extends ResponseBase {

	private String AT;
	private String NickName;
	private boolean IsAuthComplete;
	private boolean IsPublic;
	private boolean IsPushReceive;
	private boolean IsCheerUpReceive;
	private boolean IsUserBodyInfo;
	private String LSeq;
	
	
	public String getAT() {
		return AT;
	}
	public String getNickName() {
		return NickName;
	}
	public boolean isAuthComplete() {
		return IsAuthComplete;
	}
	public boolean isPublic() {
		return IsPublic;
	}
	public boolean isPushReceive() {
		return IsPushReceive;
	}
	public boolean isCheerUpReceive() {
		return IsCheerUpReceive;
	}
	public boolean isUserBodyInfo() {
		return IsUserBodyInfo;
	}
	public String getLSeq() {
		return LSeq;
	}
	
	

}
