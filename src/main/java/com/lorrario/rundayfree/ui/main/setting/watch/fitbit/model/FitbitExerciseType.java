/*
 * Maps an exercise type string to a constant by exact, case-sensitive match, so "Run" gives RUN
 * while "run" or null gives UNKNOWN.
 */
package com.lorrario.rundayfree.ui.main.setting.watch.fitbit.model;

public enum FitbitExerciseType {
	UNKNOWN(""),
	RUN("Run"),
	WALK("Walk"),
	TREADMILL("Treadmill");

	private final String value;

	FitbitExerciseType(String value) {
		this.value = value;
	}

	public static FitbitExerciseType fromValue(String value) {
		for (FitbitExerciseType t : FitbitExerciseType.values()) {
			if (t.value.equals(value)) {
				return t;
			}
		}
		return UNKNOWN;
	}
}
