/*
 * Holds a friend's id, nickname, profile image, email, an integer training time and a cheer-up
 * flag; getUID returns friendsUID.
 */
package com.lorrario.rundayfree.network.volley.model;

public class RunDayTrainingFriendsInfo {
	long friendsUID;
	
	String nickname;
	String profileImage;
	String email;
	
	int trainingTime;
	boolean isCheerUp;
	
	public String getNickname() {
		return nickname;
	}
	
	public String getProfileImage() {
		return profileImage;
	}
	 
	public int getTrainingTime() {
		return trainingTime;
	}
	
	public long getUID() {
		return friendsUID;
	}
	
	public String geteMail() {
		return email;
	}
	
	public boolean isCheerUp() {
		return isCheerUp;
	}
}
