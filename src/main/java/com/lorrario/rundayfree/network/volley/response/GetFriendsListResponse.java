/*
 * Friend list reply that combines the caller's own profile (email, nickname, image, UID and last
 * training time), three separate friend lists and a news flag. The ordinary and secret lists share
 * RunDayFriendsInfo, while trainingFriendsList uses RunDayTrainingFriendsInfo. Every getter
 * returns its field as stored.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.RunDayFriendsInfo;
import com.lorrario.rundayfree.network.volley.model.RunDayTrainingFriendsInfo;

import java.util.List;

public class GetFriendsListResponse extends ResponseBase {
	
	/**
	 * Capitalised like the login flags, and read through isNewsHave.
	 */
	boolean IsNewsHave;
	List<RunDayFriendsInfo> friendsList;
	String myEmail;
	/**
	 * Kept as a raw string and not parsed here.
	 */
	String myLastTrainingTime;
	String myNickname;
	String myProfileImage;
	long myUID;
	List<RunDayFriendsInfo> secretFriendsList;
	List<RunDayTrainingFriendsInfo> trainingFriendsList;

	public List<RunDayFriendsInfo> getFriendsList() {
		return friendsList;
	}

	public String getMyEmail() {
		return myEmail;
	}

	public String getMyLastTrainingTime() {
		return myLastTrainingTime;
	}

	public String getMyNickname() {
		return myNickname;
	}

	public String getMyProfileImage() {
		return myProfileImage;
	}

	public long getMyUID() {
		return myUID;
	}

	public List<RunDayFriendsInfo> getSecretFriendsList() {
		return secretFriendsList;
	}

	public List<RunDayTrainingFriendsInfo> getTrainingFriendsList() {
		return trainingFriendsList;
	}	

	public boolean isNewsHave() {
		return IsNewsHave;
	}

}
