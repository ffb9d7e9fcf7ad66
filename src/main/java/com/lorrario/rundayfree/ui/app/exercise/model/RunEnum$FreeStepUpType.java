package com.lorrario.rundayfree.ui.app.exercise.model;

/**
 * Free stepUp type.<br>
 * {@link RunEnum$FreeStepUpType#FREE_STEPUP},
 * {@link RunEnum$FreeStepUpType#FREE_STEPUP_TIME}
 */
public enum RunEnum$FreeStepUpType {

    /**
     * This follows the free run last-digit scheme: 9501 has no target, 9502 is a time target.
     */
    FREE_STEPUP(9501),
    FREE_STEPUP_TIME(9502);

    int value;

    RunEnum$FreeStepUpType(int i) {
        this.value = i;
    }

    public int getValue() {
        return value;
    }
}
