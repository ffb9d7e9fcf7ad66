package com.lorrario.rundayfree.ui.race.marathon.model;

// 마라톤 상태 열거형
/*
    < 약어 >
    STANDBY : 시작 전
    BEFORE_RACE_1MIN : 시작 1분전
    AFTER_RACE_1MIN : 시작 1분후
    AFTER_RACE_5MIN : 시작 5분후
    RACE : 경기 시작
    END : 경기 끝
 */
public enum MarathonEnum$MarathonState
{
    /**
     * Constants are declared in timeline order, from before the start to the end.
     */
    STANDBY,
    BEFORE_RACE_1MIN,
    AFTER_RACE_1MIN,
    AFTER_RACE_5MIN,
    RACE,
    END
}
