/*
 * Maps race states to int codes from -1 for NONE up to 7 for ETC. Each code is its ordinal minus
 * one; for example, RACE has ordinal 3 and value 2.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum  RaceEnum$MarathonRaceServerState {
    NONE(-1), BEFORE_READY(0), READY(1), RACE(2), FINISH(3), DISQUALIFICATION(4), GIVE_UP(5), APPLY_CONFIRM(6), ETC(7);

    int value;

    RaceEnum$MarathonRaceServerState(int val) {
        this.value = val;
    }
    public int getValue() {
        return value;//리턴하는 부분
    }

}
