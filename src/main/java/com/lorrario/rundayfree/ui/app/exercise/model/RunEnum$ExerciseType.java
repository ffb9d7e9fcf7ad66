package com.lorrario.rundayfree.ui.app.exercise.model;

/**
 * Exercise type.<br>
 * {@link RunEnum$ExerciseType#OUTDOOR}, {@link RunEnum$ExerciseType#INDOOR}
 */
public enum RunEnum$ExerciseType {
    OUTDOOR(1),
    INDOOR(2);

    /**
     * This field is neither final nor private, so code in this package can change a constant's
     * code.
     */
    int value;

    RunEnum$ExerciseType(int i) {
        this.value = i;
    }

    public int getValue() {
        return value;
    }
}
