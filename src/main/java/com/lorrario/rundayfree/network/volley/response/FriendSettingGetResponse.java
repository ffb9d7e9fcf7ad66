/*
 * Three friend privacy and notification flags. The field names start in lowercase, matching the
 * sample JSON keys, unlike the capitalised Is-prefixed flags in the login reply.
 */
package com.lorrario.rundayfree.network.volley.response;

public class FriendSettingGetResponse extends ResponseBase {
/*
{
	"Result": 30000,
	"isPushReceive": true,//boolean
	"isPublic": true,//boolean
	"isCheerUpReceive": true//boolean
}
*/
	boolean isCheerUpReceive;
	boolean isPublic;
	boolean isPushReceive;
	public boolean isCheerUpReceive() {
		return isCheerUpReceive;
	}
	public boolean isPublic() {
		return isPublic;
	}
	public boolean isPushReceive() {
		return isPushReceive;
	}
	
	
}
