/*
 * Marathon enums: session states in time order, issue report kinds with codes 1 and 2, race
 * outcomes, and stream sort options that pair a label resource with a code.
 */
package com.lorrario.rundayfree.ui.app.marathon.model;

import com.lorrario.rundayfree.R;

public class MarathonEnum {
    /**
     * States of a marathon session, listed from waiting through racing to end.
     */
    public enum MarathonState{
        /**
         * Ordinals follow time order, STANDBY 0 through END 5, so ordinal comparison tells which
         * phase comes first.
         */
        STANDBY, // 대기 상태
        BEFORE_RACE_1MIN, // 레이스 시작 전 1분
        AFTER_RACE_1MIN, // 레이스 시작 후 1분
        AFTER_RACE_5MIN,// 레이스 시작 후 5분
        RACE, // 레이스 중
        END // 레이스 끝
    }

    /**
     * Issue report kinds; getValue returns the numeric code, not the ordinal.
     */
    public enum RaceIssueReport{
        /**
         * Record has ordinal 0 but value 1, so stored or sent codes must come from getValue, not
         * ordinal().
         */
        Record(1),
        Result(2),
        ;

        int value;

        RaceIssueReport(int value){
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }

    /**
     * Race outcome for a runner; NONE means no record exists.
     */
    public enum RaceResult{
        /**
         * NONE is declared last, so its ordinal is 3.
         */
        ELIMINATION,
        DISQUALIFICATION,
        COMPLETE,
        NONE // 기록없음
    }

    /**
     * Stream sort options: stringId is the label resource, getValue the numeric code, 1 or 2.
     */
    public enum StreamingSortType{
        POPULARITY_ORDER(R.string.text_6339, 1),
        RECENT_ORDER(R.string.text_6340, 2);

        int stringId;
        int iValue;

        StreamingSortType(int stringId, int iValue){
            this.stringId = stringId;
            this.iValue = iValue;
        }

        public int getStringId(){
            return stringId;
        }

        public int getValue(){
            return iValue;
        }
    }
}
