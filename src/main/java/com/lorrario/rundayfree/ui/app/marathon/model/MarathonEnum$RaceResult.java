package com.lorrario.rundayfree.ui.app.marathon.model;

    /**
     * Race outcome for a runner; NONE means no record exists.
     */
    public enum MarathonEnum$RaceResult{
        ELIMINATION,
        DISQUALIFICATION,
        COMPLETE,
        NONE // 기록없음
    }
