package com.lorrario.rundayfree.ui.app.marathon.model;

    /**
     * States of a marathon session, listed from waiting through racing to end.
     */
    public enum MarathonEnum$MarathonState{
        STANDBY, // 대기 상태
        BEFORE_RACE_1MIN, // 레이스 시작 전 1분
        AFTER_RACE_1MIN, // 레이스 시작 후 1분
        AFTER_RACE_5MIN,// 레이스 시작 후 5분
        RACE, // 레이스 중
        END // 레이스 끝
    }
