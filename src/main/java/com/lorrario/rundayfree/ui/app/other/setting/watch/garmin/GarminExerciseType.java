/*
 * Recognizes the two Garmin activity type strings treated as runs; every other string maps to
 * UNKNOWN.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch.garmin;

public enum GarminExerciseType {

    UNKNOWN(""),
    RUNNING("RUNNING"),
    TREADMILL("TREADMILL_RUNNING");

    String value;

    GarminExerciseType(String value) {
        this.value = value;
    }

    /**
     * Exact, case-sensitive equals in declaration order, so null, "" and "WALKING" all give
     * UNKNOWN.
     */
    public static GarminExerciseType getType(String type) {
        GarminExerciseType exerciseType = GarminExerciseType.UNKNOWN;

        GarminExerciseType[] types = GarminExerciseType.values();
        for (GarminExerciseType exercise : types) {
            if (exercise.value.equals(type)) {
                exerciseType = exercise;
                break;
            }
        }

        return exerciseType;
    }
}
