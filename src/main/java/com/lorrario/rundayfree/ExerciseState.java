/*
 * Groups the workout-intensity types, a table of MET values and several id lists used to classify
 * exercise states. The enums map an int or a name to a constant, while the arrays are plain
 * membership lists that an id can appear in more than once, as 15 and 18 do.
 */
package com.lorrario.rundayfree;

public class ExerciseState {

    //표준 강도 운동 종류 enum
    public enum ExerciseType{

        /**
         * Each constant pairs a step number, running 1 to 11 in declaration order, with the value
         * kept as stringId. FINISH alone carries 0.
         */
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
        FINISH(11, 0);

        private int num;
        private int stringId;

        ExerciseType(int num, int stringId) {
            this.num = num;
            this.stringId = stringId;
        }

        /**
         * Scans values() for a matching num. When nothing matches it returns null, so
         * getExerciseType(12) yields null and callers must check for it.
         */
        public static ExerciseType getExerciseType(int num){
            for( ExerciseType exerciseType : ExerciseType.values() ){
                if( exerciseType.getNum() == num ){
                    return exerciseType;
                }
            }
            return null;
        }
        /**
         * Runs the same scan but returns the id, with 0 as the fallback. For example,
         * getStringId(8) finds RUN and returns 200032, while FINISH and an unknown num both give
         * 0.
         */
        public static int getStringId(int num){
            for( ExerciseType exerciseType : ExerciseType.values() ){
                if( exerciseType.getNum() == num ){
                    return exerciseType.getStringId();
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


    public enum CalorieTable{

        /**
         * MET values are kept as strings, so a caller must parse them before doing arithmetic,
         * e.g. Double.parseDouble("13.5") for RUN_10K.
         */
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

        private String mets_value;

        CalorieTable(String mets_value){
            this.mets_value = mets_value;
        }

        public String getMets_value() {
            return mets_value;
        }
    }

    // 운동 중일 경우
    public static int[] activeStateIds =  {1, 2, 4, 5, 6, 7, 11, 12, 13, 15, 16, 17, 18, 19};
    // 횟수와 다른 단위로 기기에 보여져야 할 경우
    public static int[] highlightIds =  {15, 20, 98, 21};
    // pause 아이디
    public static int[] pausedIds =  {18};

    // ex) 14회 가 아니라 1식
    public static int[] singleIds = {21};
}
