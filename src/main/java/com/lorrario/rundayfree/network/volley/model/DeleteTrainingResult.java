/*
 * Pairs a long id with an int result code, both read-only and returned unchanged.
 */
package com.lorrario.rundayfree.network.volley.model;

public class DeleteTrainingResult{
	long trainingUID;
	int deleteResult;
	
	
	public long getTrainingUID() {
		return trainingUID;
	}
	public int getDeleteResult() {
		return deleteResult;
	}
}
