/*
 * Holds one friend request: request id, friend id, a long request time, nickname and profile
 * image, all read-only.
 */
package com.lorrario.rundayfree.network.volley.model;

public class RunDayFriendsRequest {
	long requestUID;
	long friendsUID;
	long requestTime;
	
	String nickName;
	String profileImage;
	
	public long getFriendsUID() {
		return friendsUID;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public String getProfileImage() {
		return profileImage;
	}
	
	public long getRequestTime() {
		return requestTime;
	}
	
	public long getRequestUID() {
		return requestUID;
	}
}
