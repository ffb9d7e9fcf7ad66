/*
 * Abuse checks applied to a race record, each pairing a numeric type code with a point score. Only
 * the type code has a getter.
 */
package com.lorrario.rundayfree.ui.race.marathon.model;

public enum RaceAbusingEnum
{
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
    BAND_CONNECT(14, 8),

    ;

    /**
     * Numeric code of the check, returned by getType.
     */
    int type;

    // 배점
    int point;

    RaceAbusingEnum(int _type, int _point)
    {
        type = _type;
        point = _point;
    }


    public int getType()
    {
        return type;
    }
}
