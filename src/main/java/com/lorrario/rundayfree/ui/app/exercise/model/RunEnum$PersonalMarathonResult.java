package com.lorrario.rundayfree.ui.app.exercise.model;

/**
 * There is no numeric code; only the name or ordinal identifies a result.
 */
public enum RunEnum$PersonalMarathonResult {
    DISQUALIFICATION,
    COMPLETE
}
