/*
 * Two plan entry kinds, carrying the int codes 1 and 2 through getValue.
 */
package com.lorrario.rundayfree.common.respatch.model.enumerator;

public enum PlanEType {
    플랜타입(1),
    광고(2),

    ;

    int value;
    PlanEType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
