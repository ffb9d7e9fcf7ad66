package com.lorrario.rundayfree.ui.app.exercise.model;

/**
 * DEFAULT has ordinal 0, and the SMART_ numbers rise with declaration order.
 */
public enum RunEnum$UserLevelType {
    DEFAULT,
    SMART_5,
    SMART_10,
    SMART_21,
    SMART_42
}
