/*
 * Holds one friend news item: integer and long ids, the friend's id, nickname, profile image, a
 * long time value and a new flag.
 */
package com.lorrario.rundayfree.network.volley.model;

public class RunDayFriendsNews {
	int newsId;
	long newsUID;	
	long friendsUID;
	
	String nickName;
	String profileImage;
	
	long newsTime;
	
	boolean isNew;
	
	public long getFriendsUID() {
		return friendsUID;
	}
	
	public int getNewsId() {
		return newsId;
	}
	
	/**
	 * The time is a long and is returned raw, with no conversion.
	 */
	public long getNewsTime() {
		return newsTime;
	}
	
	public long getNewsUID() {
		return newsUID;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public String getProfileImage() {
		return profileImage;
	}
	 
	public boolean isNew() {
		return isNew;
	}
}
