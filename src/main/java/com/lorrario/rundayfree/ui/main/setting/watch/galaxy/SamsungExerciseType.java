/*
 * Maps integer exercise codes to constants: getType scans every constant in declaration order and
 * returns the first whose value matches, or UNKNOWN when none does.
 */
package com.lorrario.rundayfree.ui.main.setting.watch.galaxy;

public enum SamsungExerciseType {

    UNKNOWN(-1),
    WALKING(1001),
    RUNNING(1002),
    TREADMILL(15005),
   ;
    public int value;

    SamsungExerciseType(int value) {
        this.value = value;
    }

    public static SamsungExerciseType getType(int value) {
        for (SamsungExerciseType data : SamsungExerciseType.values()) {
            if (data.value == value) {
                return data;
            }
        }
        return UNKNOWN;
    }
}
