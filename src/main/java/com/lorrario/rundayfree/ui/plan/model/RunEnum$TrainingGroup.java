/*
 * Training group constants, NONE first, with no fields or methods.
 */
package com.lorrario.rundayfree.ui.plan.model;

	public enum RunEnum$TrainingGroup
	{
		NONE
		,INTERVAL
		,ACC
		,ACC_L
		,PACE
		,PACE_L
		,PACE_W
		,LSD
		,JOGGING
		,VRUN
	}
