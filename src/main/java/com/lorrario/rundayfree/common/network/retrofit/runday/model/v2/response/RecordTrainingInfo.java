/*
 * Plain holder of three TrainingInfo objects, one per field, with no base class or accessors.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.TrainingInfo;

public class RecordTrainingInfo {
	
	public TrainingInfo walking;
	
	public TrainingInfo stepup;
	
	public TrainingInfo running;
	
}
