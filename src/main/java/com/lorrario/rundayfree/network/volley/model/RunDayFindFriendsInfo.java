/*
 * Holds a found user's id, nickname, profile image, email, last training time as text and an
 * integer flag.
 */
package com.lorrario.rundayfree.network.volley.model;

public class RunDayFindFriendsInfo {
	long friendsUID;
	
	String nickName;
	String profileImage;
	String email;
	
	String lastTrainingTime;
	
	int friendsFlag;
															
	/**
	 * Returns the raw integer flag with no boolean conversion.
	 */
	public int getFriendsFlag() {
		return friendsFlag;
	}
	
	public String getLastTrainingTime() {
		return lastTrainingTime;
	}
	
	public String getNickName() {
		return nickName;
	}
	
	public String getProfileImage() {
		return profileImage;
	}
	
	public long getUID() {
		return friendsUID;
	}
	
	public String geteMail() {
		return email;
	}
}
