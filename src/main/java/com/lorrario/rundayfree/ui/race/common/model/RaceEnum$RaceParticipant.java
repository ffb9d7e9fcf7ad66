/*
 * Three participation states whose int codes 0 to 2 match their ordinals, returned by getValue.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum RaceEnum$RaceParticipant {
    NONE_PARTICIPANT(0), PARTICIPANT(1), PARTICIPANT_MOLLA(2);

    int value;

    RaceEnum$RaceParticipant(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }
}
