/*
 * Plain constants naming course kinds, starting with NONE and FREE.
 */
package com.lorrario.rundayfree.ui.plan.model;

public enum RunEnum$CourseType {
		NONE
		,FREE
		,TIME
		,DISTANCE
		,STEPS
	}
