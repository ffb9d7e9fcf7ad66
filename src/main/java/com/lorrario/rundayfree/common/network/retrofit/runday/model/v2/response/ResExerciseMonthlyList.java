package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.UnitTrainingTitleANDROID;

import app.version.ApiResponse;

import java.util.List;

/**
 * TrainingInfo is not imported here, so it names a type in this package, not the model
 * TrainingInfo. Importing that class would change the field types.
 */
public class ResExerciseMonthlyList extends ApiResponse {

	/**
	 * @return the monthlyTrainingInfo
	 */
	public TrainingInfo getMonthlyTrainingInfo() {
		return monthlyTrainingInfo;
	}

	/**
	 * @return the totalTrainingInfo
	 */
	public TrainingInfo getTotalTrainingInfo() {
		return totalTrainingInfo;
	}

	/**
	 * @return the trainingList
	 */
	public List<UnitTrainingTitleANDROID> getTrainingList() {
		return trainingList;
	}

	/**
	 * @param monthlyTrainingInfo the monthlyTrainingInfo to set
	 */
	public void setMonthlyTrainingInfo(TrainingInfo monthlyTrainingInfo) {
		this.monthlyTrainingInfo = monthlyTrainingInfo;
	}

	/**
	 * @param totalTrainingInfo the totalTrainingInfo to set
	 */
	public void setTotalTrainingInfo(TrainingInfo totalTrainingInfo) {
		this.totalTrainingInfo = totalTrainingInfo;
	}

	/**
	 * @param trainingList the trainingList to set
	 */
	public void setTrainingList(List<UnitTrainingTitleANDROID> trainingList) {
		this.trainingList = trainingList;
	}

	/**
	 * Both totals share one type, and nothing here derives the monthly value from the total.
	 */
	public TrainingInfo totalTrainingInfo;
	public TrainingInfo monthlyTrainingInfo;
	public List<UnitTrainingTitleANDROID> trainingList;
	
}
