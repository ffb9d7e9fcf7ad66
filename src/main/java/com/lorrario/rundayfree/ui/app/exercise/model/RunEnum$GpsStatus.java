package com.lorrario.rundayfree.ui.app.exercise.model;

/**
 * Weak, fair and strong are in order of rising accuracy, so ordinal order follows accuracy.
 */
public enum RunEnum$GpsStatus {
    GPS_INVISIBLE,

    GPS_OFF,

    /**
     * low accuracy
     */
    GPS_WEAK,

    /**
     * normal accuracy
     */
    GPS_FAIR,

    /**
     * high accuracy
     */
    GPS_STRONG
}
