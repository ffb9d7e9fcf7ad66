/*
 * Maps group names, in English and Korean, to int codes. Codes repeat: MyPlan, All and 전체 are all
 * 1, so getValue alone cannot tell them apart.
 */
package com.lorrario.rundayfree.common.respatch.model.enumerator;

public enum GroupType {
    MyPlan(1),
    MyWorkout(0),

    All(1),
    Running(2),
    Walking(3),
    Challenge(4),

    나의운동(0),
    전체(1),
    러닝(2),
    워킹(3),
    챌린지(4),
    ;

    int value;
    GroupType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
