/*
 * Holds fixed lookup data for exercise steps. It has an enum that pairs each step number with a
 * string ID, public int arrays that group codes, and an enum of mets values stored as strings.
 * Both static lookups scan values() in declaration order.
 */
package com.lorrario.rundayfree.common;

public class ExerciseState {

    public enum ExerciseType {
        WARM_UP(1, 200025),
        COOL_DOWN(2, 200026),
        SLOW_WALK(3, 200027),
        WALK(4, 200028),
        SPEED_WALK(5, 200029),
        FULL_SPEED_WALK(6, 200030),
        SLOW_RUN(7, 200031),
        RUN(8, 200032),
        SPEED_RUN(9, 200033),
        FULL_SPEED_RUN(10, 200034),
        FINISH(11, 0)
        ;

        private int num;
        private int stringId;

        ExerciseType(int num, int stringId) {
            this.num = num;
            this.stringId = stringId;
        }

        /**
         * getExerciseType(8) returns RUN, and any number outside 1 to 11 returns null, so callers
         * must check the result.
         */
        public static ExerciseType getExerciseType(int num) {
            for (ExerciseType type : ExerciseType.values()) {
                if (type.getNum() == num) {
                    return type;
                }
            }
            return null;
        }

        /**
         * This returns 0 both for an unknown number and for FINISH, whose stringId is 0, so a 0
         * result can't tell those two cases apart.
         */
        public static int getStringId(int num) {
            for (ExerciseType type : ExerciseType.values()) {
                if (type.getNum() == num) {
                    return type.getStringId();
                }
            }
            return 0;
        }

        public int getNum() {
            return num;
        }

        public int getStringId() {
            return stringId;
        }
    }
    /**
     * A code can sit in several arrays: 15 is in activeCodes, walkCodes and runCodes, and 21 is in
     * both activeCodes and finishCodes.
     */
    public static int[] activeCodes = {15, 20, 98, 21};
    public static int[] restCodes = {18, 95};
    public static int[] finishCodes = {21};
    public static int[] stopCodes = {99, 98, 97, 96, 95,};
    public static int[] walkCodes = {1, 2, 4, 5, 6, 7, 11, 12, 13, 14, 15, 16, 17, 18, 19};
    public static int[] runCodes = {15, 4, 5, 6, 7, 11, 12, 13, 14, 99, 96, 97, 98, 17, 16, 42, 18};

    public enum CalorieTable {
        WALK_1K("2.5"),
        WALK_4K("2.8"),
        WALK_5K("3.5"),
        WALK_6K("5.0"),
        RUN_1K("5.0"),
        RUN_5K("6.0"),
        RUN_7K("8.0"),
        RUN_9K("10.0"),
        RUN_10K("13.5"),
        RUN_14K("16.0"),
        BIKE_3K("4.0"),
        BIKE_17K("6.0"),
        BIKE_18K("8.0"),
        BIKE_23K("10.0");

        /**
         * Kept as text, so RUN_10K holds "13.5" and any numeric use needs parsing first.
         */
        private String mets;

        CalorieTable(String mets) {
            this.mets = mets;
        }

        public String getMets_value() {
            return mets;
        }
    }
}
