package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsTrainingInfo;

import app.version.ApiResponse;

import java.util.List;

/**
 * The profile totals are stored as given and are not recomputed from trainingList.
 */
public class GetFriendsProfileResponse extends ApiResponse {

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @return the openFlag
	 */
	public int getOpenFlag() {
		return openFlag;
	}

	/**
	 * @return the totalCalorie
	 */
	public double getTotalCalorie() {
		return totalCalorie;
	}

	/**
	 * @return the totalDistance
	 */
	public double getTotalDistance() {
		return totalDistance;
	}

	/**
	 * @return the totalTime
	 */
	public int getTotalTime() {
		return totalTime;
	}

	/**
	 * @return the trainingList
	 */
	public List<RunDayFriendsTrainingInfo> getTrainingList() {
		return trainingList;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @param openFlag the openFlag to set
	 */
	public void setOpenFlag(int openFlag) {
		this.openFlag = openFlag;
	}

	/**
	 * @param totalCalorie the totalCalorie to set
	 */
	public void setTotalCalorie(double totalCalorie) {
		this.totalCalorie = totalCalorie;
	}

	/**
	 * @param totalDistance the totalDistance to set
	 */
	public void setTotalDistance(double totalDistance) {
		this.totalDistance = totalDistance;
	}

	/**
	 * @param totalTime the totalTime to set
	 */
	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	/**
	 * @param trainingList the trainingList to set
	 */
	public void setTrainingList(List<RunDayFriendsTrainingInfo> trainingList) {
		this.trainingList = trainingList;
	}
	
	/**
	 * openFlag is an int, not a boolean, and this class gives its values no meaning.
	 */
	public int openFlag;
	public String email;
	public String nickname;
	/**
	 * The distance and calorie totals are doubles while totalTime is an int. Units are not fixed
	 * here.
	 */
	public double totalDistance;
	public double totalCalorie;
	public int totalTime;
	/**
	 * Null until set; the getter hands back this reference, not a copy.
	 */
	public List<RunDayFriendsTrainingInfo> trainingList;
	
}
