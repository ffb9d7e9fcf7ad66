/*
 * Holds the results of a training deletion request as a list of DeleteTrainingResult, null if
 * never set.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.DeleteTrainingResult;

import java.util.List;

public class ExerciseInfoDeleteListResponse extends ResponseBase {
	List<DeleteTrainingResult> deleteResultList;

	public List<DeleteTrainingResult> getDeleteResultList() {
		return deleteResultList;
	}

}
