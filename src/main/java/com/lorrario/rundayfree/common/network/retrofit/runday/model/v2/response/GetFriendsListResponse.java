package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayTrainingFriendsInfo;

import app.version.ApiResponse;

import java.util.List;

/**
 * Holds the caller's own profile in the my* fields next to three separate friend lists.
 * secretFriendsList shares the element type of friendsList, while trainingFriendsList uses
 * RunDayTrainingFriendsInfo.
 */
public class GetFriendsListResponse extends ApiResponse {

	/**
	 * @return the friendsList
	 */
	public List<RunDayFriendsInfo> getFriendsList() {
		return friendsList;
	}

	/**
	 * @return the myEmail
	 */
	public String getMyEmail() {
		return myEmail;
	}

	/**
	 * @return the myLastTrainingTime
	 */
	public String getMyLastTrainingTime() {
		return myLastTrainingTime;
	}

	/**
	 * @return the myNickname
	 */
	public String getMyNickname() {
		return myNickname;
	}

	/**
	 * @return the myProfileImage
	 */
	public String getMyProfileImage() {
		return myProfileImage;
	}

	/**
	 * @return the myUID
	 */
	public long getMyUID() {
		return myUID;
	}

	/**
	 * @return the secretFriendsList
	 */
	public List<RunDayFriendsInfo> getSecretFriendsList() {
		return secretFriendsList;
	}

	/**
	 * @return the trainingFriendsList
	 */
	public List<RunDayTrainingFriendsInfo> getTrainingFriendsList() {
		return trainingFriendsList;
	}

	/**
	 * @return the isNewsHave
	 */
	public boolean isIsNewsHave() {
		// The getter name repeats the Is prefix because the field itself is named IsNewsHave.
		return IsNewsHave;
	}

	/**
	 * @param friendsList the friendsList to set
	 */
	public void setFriendsList(List<RunDayFriendsInfo> friendsList) {
		this.friendsList = friendsList;
	}

	/**
	 * @param isNewsHave the isNewsHave to set
	 */
	public void setIsNewsHave(boolean isNewsHave) {
		// Assigns without this. because parameter isNewsHave differs in case from field
		// IsNewsHave.
		IsNewsHave = isNewsHave;
	}

	/**
	 * @param myEmail the myEmail to set
	 */
	public void setMyEmail(String myEmail) {
		this.myEmail = myEmail;
	}

	/**
	 * @param myLastTrainingTime the myLastTrainingTime to set
	 */
	public void setMyLastTrainingTime(String myLastTrainingTime) {
		this.myLastTrainingTime = myLastTrainingTime;
	}

	/**
	 * @param myNickname the myNickname to set
	 */
	public void setMyNickname(String myNickname) {
		this.myNickname = myNickname;
	}

	/**
	 * @param myProfileImage the myProfileImage to set
	 */
	public void setMyProfileImage(String myProfileImage) {
		this.myProfileImage = myProfileImage;
	}

	/**
	 * @param myUID the myUID to set
	 */
	public void setMyUID(long myUID) {
		this.myUID = myUID;
	}

	/**
	 * @param secretFriendsList the secretFriendsList to set
	 */
	public void setSecretFriendsList(List<RunDayFriendsInfo> secretFriendsList) {
		this.secretFriendsList = secretFriendsList;
	}

	/**
	 * @param trainingFriendsList the trainingFriendsList to set
	 */
	public void setTrainingFriendsList(
			List<RunDayTrainingFriendsInfo> trainingFriendsList) {
		this.trainingFriendsList = trainingFriendsList;
	}

	public String myNickname;
	public String myEmail;
	public String myProfileImage;
	/**
	 * Kept as a String; this class does no time parsing.
	 */
	public String myLastTrainingTime;
	public boolean IsNewsHave;
	public long myUID; 
	
	/**
	 * Each list is null, not empty, until set, and the getters return the stored reference.
	 */
	public List<RunDayFriendsInfo> friendsList;
	public List<RunDayFriendsInfo> secretFriendsList;
	public List<RunDayTrainingFriendsInfo> trainingFriendsList;
	
}
