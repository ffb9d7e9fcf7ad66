/*
 * Returns a long trainingUID beside Result, the same shape as the upload reply.
 */
package com.lorrario.rundayfree.network.volley.response;

public class NotiTrainingStartResponse extends ResponseBase {
/**
{"Result":30000,"trainingUID":0}
 */
	long trainingUID;

	public long getTrainingUID() {
		return trainingUID;
	}
	

}
