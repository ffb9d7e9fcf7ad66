/*
 * Lists GPS, heart-rate, step, pace and band checks, each with a numeric type code and a point
 * value.
 */
package com.lorrario.rundayfree.ui.app.marathon.model;

public enum RaceAbusingEnum {

    /**
     * Type codes skip 10 and 11, so getType and ordinal() do not line up.
     */
    GPS_SPEED(1, 10),
    GPS_RUN_STOP_REPEAT(2, 7),
    GPS_RUN_STOP(3, 2),
    GPS_CADENCE(4, 4),
    GPS_STEP_LENGTH(5, 3),
    HEART_RATE_AVG(6, 6),
    HEART_RATE_MAX(7, 6),
    STEP_COUNT_DISTANCE(8, 7),
    STEP_COUNT_AVG(9, 4),
    PACE_AVG_MIN(12, 6),
    PACE_AVG_MAX(13, 6),
    BAND_CONNECT(14, 8)
    ;

    int type;
    int point;

    RaceAbusingEnum(int type, int point) {
        this.type = type;
        this.point = point;
    }

    public int getType() {
        return type;
    }
}
