/*
 * Holds shoe deletion results as DeleteShoesResult entries, mirroring
 * ExerciseInfoDeleteListResponse, which does the same for trainings.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.DeleteShoesResult;

import java.util.List;

public class ShoesDeleteListResponse extends ResponseBase {
	List<DeleteShoesResult> deleteResultList;

	public List<DeleteShoesResult> getDeleteResultList() {
		return deleteResultList;
	}



	
}
