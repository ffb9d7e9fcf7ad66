/*
 * Names two floating types, TOP and FILTER, each with a fixed int code that getValue returns.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum RaceEnum$FloatingType {
    TOP(0), FILTER(1);

    int value;

    RaceEnum$FloatingType(int val) {
        this.value = val;
    }
    public int getValue() {
        return value;//리턴하는 부분
    }
}
