/*
 * A friend's profile: nickname, email, a visibility flag, running totals and training entries. The
 * totals mix types, with distance and calorie as doubles and time as an int.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.RunDayFriendsTrainingInfo;

import java.util.List;

public class GetFriendsProfileResponse extends ResponseBase {

	String nickname;
	String email;
	/**
	 * Stored as an int rather than a boolean, and no value range is enforced here.
	 */
	int openFlag; // 프로필 공개 여부
	double totalDistance; // 총 거리
	int totalTime; // 총 시간
	double totalCalorie; // 총 칼로리소모량
	List<RunDayFriendsTrainingInfo> trainingList;

	public String getNickname() {
		return nickname;
	}

	public String getEmail() {
		return email;
	}

	public int getOpenFlag() {
		return openFlag;
	}

	public double getTotalDistance() {
		return totalDistance;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public double getTotalCalorie() {
		return totalCalorie;
	}

	public List<RunDayFriendsTrainingInfo> getTrainingList() {
		return trainingList;
	}
	
}
