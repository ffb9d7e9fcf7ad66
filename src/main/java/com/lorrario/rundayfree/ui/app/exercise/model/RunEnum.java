/*
 * Groups the run-related enums. CourseType, ExerciseType, FreeRunType and FreeStepUpType carry int
 * codes, and the rest are identified only by name or ordinal. CourseType alone maps a code back to
 * a constant; the other coded enums only give constant to code through getValue. Reordering the
 * plain enums changes their ordinals, and renumbering the coded ones changes what getNum or
 * getValue returns.
 */
package com.lorrario.rundayfree.ui.app.exercise.model;

public class RunEnum {
    /**
     * Codes match declaration order, with NONE at 0.
     */
    public enum CourseType {
        /**
         * Because num equals the ordinal, getType(t.ordinal()) returns t for every constant as
         * long as the order stays.
         */
        NONE(0),

        FREE(1),

        TIME(2),

        DISTANCE(3),

        STEPS(4);

        private final int num;

        CourseType(int num) {
            this.num = num;
        }

        /**
         * Unknown numbers return NONE, never null.
         */
        public static CourseType getType(int num) {
            // Scans in declaration order; getType(3) matches DISTANCE on the fourth check, and
            // getType(7) matches nothing and falls through to NONE.
            for (CourseType type : CourseType.values()) {
                if (type.getNum() == num) {
                    return type;
                }
            }
            return NONE;
        }

        public int getNum() {
            return num;
        }
    }

    /**
     * Exercise type.<br>
     * {@link ExerciseType#OUTDOOR}, {@link ExerciseType#INDOOR}
     */
    public enum ExerciseType {
        /**
         * BaseReadyActivity compares the setting list's exercise type with INDOOR.getValue(), so 2
         * means indoor there and any other number means outdoor.
         */
        OUTDOOR(1),
        INDOOR(2);

        /**
         * This field is neither final nor private, so code in this package can change a constant's
         * code.
         */
        int value;

        ExerciseType(int i) {
            this.value = i;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Free run type.<br>
     * {@link FreeRunType#FREE_RUN},
     * {@link FreeRunType#FREE_RUN_TIME},
     * {@link FreeRunType#FREE_RUN_DISTANCE},
     * {@link FreeRunType#FREE_RUN_STEPS},
     * {@link FreeRunType#FREE_WALK},
     * {@link FreeRunType#FREE_WALK_TIME},
     * {@link FreeRunType#FREE_WALK_DISTANCE},
     * {@link FreeRunType#FREE_WALK_STEPS},
     * {@link FreeRunType#FREE_HIKING},
     * {@link FreeRunType#FREE_HIKING_TIME},
     * {@link FreeRunType#FREE_HIKING_DISTANCE},
     * {@link FreeRunType#FREE_TRAIL_RUN},
     * {@link FreeRunType#FREE_TRAIL_RUN_TIME},
     * {@link FreeRunType#FREE_TRAIL_RUN_DISTANCE}.
     */
    public enum FreeRunType {
        /**
         * The last digit gives the target: 1 is none, 2 time, 3 distance, 4 steps. For example,
         * FREE_WALK_DISTANCE is 9803. Hiking and trail run have no steps code.
         */
        FREE_RUN(1001),
        FREE_RUN_TIME(1002),
        FREE_RUN_DISTANCE(1003),
        FREE_RUN_STEPS(1004),
        FREE_WALK(9801),
        FREE_WALK_TIME(9802),
        FREE_WALK_DISTANCE(9803),
        FREE_WALK_STEPS(9804),
        FREE_HIKING(9601),
        FREE_HIKING_TIME(9602),
        FREE_HIKING_DISTANCE(9603),
        FREE_TRAIL_RUN(9701),
        FREE_TRAIL_RUN_TIME(9702),
        FREE_TRAIL_RUN_DISTANCE(9703);

        /**
         * Like ExerciseType's value, this field is package-visible and not final.
         */
        int value;

        FreeRunType(int i) {
            this.value = i;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Free stepUp type.<br>
     * {@link FreeStepUpType#FREE_STEPUP},
     * {@link FreeStepUpType#FREE_STEPUP_TIME}
     */
    public enum FreeStepUpType {

        /**
         * This follows the free run last-digit scheme: 9501 has no target, 9502 is a time target.
         */
        FREE_STEPUP(9501),
        FREE_STEPUP_TIME(9502);

        int value;

        FreeStepUpType(int i) {
            this.value = i;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Weak, fair and strong are in order of rising accuracy, so ordinal order follows accuracy.
     */
    public enum GpsStatus {
        /**
         * GPS_INVISIBLE (0) and GPS_OFF (1) come before the accuracy levels, so an ordinal
         * comparison ranks both below GPS_WEAK (2).
         */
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

    /**
     * There are no numeric codes here; Empty has ordinal 0 and Type1 to Type5 follow.
     */
    public enum IntervalType {
        Empty,
        Type1,
        Type2,
        Type3,
        Type4,
        Type5
    }

    /**
     * There is no numeric code; only the name or ordinal identifies a result.
     */
    public enum PersonalMarathonResult {
        DISQUALIFICATION,
        COMPLETE
    }

    /**
     * NONE is declared last, so its ordinal is 6, not 0.
     */
    public enum RunningDataType {

        TIME,
        DISTANCE,
        STEP,
        PACE,
        CALORIE,
        ALTITUDE,
        NONE
    }

    /**
     * NONE has ordinal 0, and suffixed variants such as ACC_L and PACE_W directly follow their base
     * group.
     */
    public enum TrainingGroup {
        NONE,

        /**
         * 인터벌
         */
        INTERVAL,

        /**
         * ACC
         */
        ACC,
        /**
         * ACC_L has ordinal 3, right after ACC at 2; PACE_L and PACE_W follow PACE at 5 and 6.
         */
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

    /**
     * DEFAULT has ordinal 0, and the SMART_ numbers rise with declaration order.
     */
    public enum UserLevelType {
        DEFAULT,
        SMART_5,
        SMART_10,
        SMART_21,
        SMART_42
    }
}
