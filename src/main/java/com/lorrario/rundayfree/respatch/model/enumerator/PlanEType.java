package com.lorrario.rundayfree.respatch.model.enumerator;

/**
 * Two constants with the fixed integer codes 1 and 2, read through getValue.
 */
public enum PlanEType {
    플랜타입(1),
    광고(2),
    ;

    public int getValue() {
        return value;
    }

    int value;

    PlanEType(int value) {
        this.value = value;
    }
}
