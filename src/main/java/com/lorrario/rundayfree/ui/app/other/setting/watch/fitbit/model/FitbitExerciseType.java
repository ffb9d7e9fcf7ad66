/*
 * Maps Fitbit activity names to exercise kinds, with UNKNOWN for any name not listed.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model;

public enum FitbitExerciseType {

    UNKNOWN(""),
    RUN("Run"),
    WALK("Walk"),
    TREADMILL("Treadmill");

    private final String value;

    FitbitExerciseType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive match in declaration order, so "run" or null gives UNKNOWN.
     */
    public static FitbitExerciseType fromValue(String value) {
        FitbitExerciseType typeValue = FitbitExerciseType.UNKNOWN;
        for (FitbitExerciseType type : FitbitExerciseType.values()) {
            if (type.value.equals(value)) {
                typeValue = type;
                break;
            }
        }

        return typeValue;
    }
}
