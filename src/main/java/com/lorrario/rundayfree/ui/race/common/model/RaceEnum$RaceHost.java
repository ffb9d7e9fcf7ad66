/*
 * Two host kinds, OFFICIAL and ALLIANCE, whose int codes 0 and 1 equal their ordinals.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum RaceEnum$RaceHost {
    OFFICIAL(0), ALLIANCE(1);

    int value;

    RaceEnum$RaceHost(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }

}
