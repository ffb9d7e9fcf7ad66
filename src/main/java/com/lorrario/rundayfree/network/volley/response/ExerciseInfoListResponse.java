/*
 * Holds the training list in a public field, so it can be read or replaced without going through
 * the getter.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.UnitTrainingTitleANDROID;

import java.util.List;

public class ExerciseInfoListResponse extends ResponseBase {
	public List<UnitTrainingTitleANDROID> trainingList;

	public List<UnitTrainingTitleANDROID> getTrainingList() {
		return trainingList;
	}
	
}
