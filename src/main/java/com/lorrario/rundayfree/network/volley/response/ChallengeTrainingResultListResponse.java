/*
 * Wraps a list of challenge training results. getRequestList returns the field itself, so the
 * caller shares the list, and it is null if it was never set.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.RundayChallengeTrainingResult;

import java.util.List;

public class ChallengeTrainingResultListResponse extends ResponseBase {
	List<RundayChallengeTrainingResult> requestList;

	public List<RundayChallengeTrainingResult> getRequestList() {
		return requestList;
	}
	
	

}
