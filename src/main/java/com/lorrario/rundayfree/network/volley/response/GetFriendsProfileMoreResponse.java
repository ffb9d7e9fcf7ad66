/*
 * Holds only a list of RunDayFriendsTrainingInfo, the element type GetFriendsProfileResponse
 * carries beside its profile fields.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.RunDayFriendsTrainingInfo;

import java.util.List;

public class GetFriendsProfileMoreResponse extends ResponseBase {
	List<RunDayFriendsTrainingInfo> trainingList;

	public List<RunDayFriendsTrainingInfo> getTrainingList() {
		return trainingList;
	}
	
	
}
