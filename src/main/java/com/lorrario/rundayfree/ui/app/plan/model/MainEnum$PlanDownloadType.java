package com.lorrario.rundayfree.ui.app.plan.model;

/**
 * NONE is declared first, so its ordinal is 0, and reordering changes every ordinal.
 */
public enum MainEnum$PlanDownloadType {
    NONE,
    ONE_TO_ONE,
    MANY_TO_ONE
}
