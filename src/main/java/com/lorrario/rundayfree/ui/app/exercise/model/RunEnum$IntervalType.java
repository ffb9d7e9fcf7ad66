package com.lorrario.rundayfree.ui.app.exercise.model;

/**
 * There are no numeric codes here; Empty has ordinal 0 and Type1 to Type5 follow.
 */
public enum RunEnum$IntervalType {
    Empty,
    Type1,
    Type2,
    Type3,
    Type4,
    Type5
}
