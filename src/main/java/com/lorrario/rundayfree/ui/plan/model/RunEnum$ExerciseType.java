/*
 * Ties OUTDOOR and INDOOR to fixed codes 1 and 2, which getValue returns.
 */
package com.lorrario.rundayfree.ui.plan.model;

/**
	 * 운동타입
	 */
	public enum RunEnum$ExerciseType
	{
		OUTDOOR(1)
		,INDOOR(2)
		;
		
		int value;
		RunEnum$ExerciseType(int val){
			this.value = val;
		}
		public int getValue() { return this.value; }
	}
