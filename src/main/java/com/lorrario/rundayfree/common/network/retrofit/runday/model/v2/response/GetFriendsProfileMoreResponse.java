/*
 * Holds a list of RunDayFriendsTrainingInfo on top of ApiResponse; the public field, its getter
 * and its setter all share one reference.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.RunDayFriendsTrainingInfo;

import app.version.ApiResponse;

import java.util.List;

public class GetFriendsProfileMoreResponse extends ApiResponse {

	/**
	 * @return the trainingList
	 */
	public List<RunDayFriendsTrainingInfo> getTrainingList() {
		// Returns the stored list itself, so a caller that changes it changes this response.
		return trainingList;
	}

	/**
	 * @param trainingList the trainingList to set
	 */
	public void setTrainingList(List<RunDayFriendsTrainingInfo> trainingList) {
		this.trainingList = trainingList;
	}
	
	public List<RunDayFriendsTrainingInfo> trainingList;
	
}
