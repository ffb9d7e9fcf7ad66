/*
 * Holds a friend's id, nickname, profile image, email and last training time as text; getUID
 * returns friendsUID and nothing is settable.
 */
package com.lorrario.rundayfree.network.volley.model;

public class RunDayFriendsInfo {
	long friendsUID;
	
	String nickname;
	String profileImage;
	String email;
	
	String lastTrainingTime;
	
	public String getLastTrainingTime() {
		return lastTrainingTime;
	}
	
	public String getNickname() {
		return nickname;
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
