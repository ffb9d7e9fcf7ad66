package com.lorrario.rundayfree.ui.app.exercise.model;

/**
 * NONE has ordinal 0, and suffixed variants such as ACC_L and PACE_W directly follow their base
 * group.
 */
public enum RunEnum$TrainingGroup {
    NONE,

    /**
     * 인터벌
     */
    INTERVAL,

    /**
     * ACC
     */
    ACC,
    ACC_L,

    /**
     * 페이스
     */
    PACE,
    PACE_L,
    PACE_W,

    /**
     * LSD
     */
    LSD,

    /**
     * 조깅
     */
    JOGGING,

    /**
     * V런
     */
    VRUN
}
