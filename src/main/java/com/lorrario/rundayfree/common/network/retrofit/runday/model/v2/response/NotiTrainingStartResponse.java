package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class NotiTrainingStartResponse extends ApiResponse {

	/**
	 * @return the trainingUID
	 */
	public long getTrainingUID() {
		return trainingUID;
	}

	/**
	 * @param trainingUID the trainingUID to set
	 */
	public void setTrainingUID(long trainingUID) {
		this.trainingUID = trainingUID;
	}

	/**
	 * A long, so it reads 0 when no value was set.
	 */
	public long trainingUID;
	
}
