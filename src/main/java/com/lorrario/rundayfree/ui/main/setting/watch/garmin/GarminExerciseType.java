/*
 * Maps string exercise codes to constants: getType returns the first exact, case-sensitive match,
 * or UNKNOWN otherwise; a null argument also gives UNKNOWN because equals(null) is false.
 */
package com.lorrario.rundayfree.ui.main.setting.watch.garmin;

public enum GarminExerciseType {
    UNKNOWN(""),
    RUNNING("RUNNING"),
    TREADMILL("TREADMILL_RUNNING"),
    ;

    String value;

    GarminExerciseType(String value) {
        this.value = value;
    }

    public static GarminExerciseType getType(String value) {
        for (GarminExerciseType type : GarminExerciseType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
