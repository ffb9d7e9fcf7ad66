/*
 * Carries a long trainingUID beside Result, keyed as in the sample JSON below.
 */
package com.lorrario.rundayfree.network.volley.response;

public class ExerciseInfoUpLoadResponse extends ResponseBase{
	/**
	 * {"Result":30000,"trainingUID":0}
	 */

	private long trainingUID;

	public long getTrainingUID() {
		return trainingUID;
	}
	

}
