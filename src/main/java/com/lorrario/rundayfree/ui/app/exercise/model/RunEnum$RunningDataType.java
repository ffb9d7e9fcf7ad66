package com.lorrario.rundayfree.ui.app.exercise.model;

/**
 * NONE is declared last, so its ordinal is 6, not 0.
 */
public enum RunEnum$RunningDataType {

    TIME,
    DISTANCE,
    STEP,
    PACE,
    CALORIE,
    ALTITUDE,
    NONE
}
