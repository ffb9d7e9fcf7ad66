package com.lorrario.rundayfree.respatch.model.enumerator;

/**
 * Maps group names to integer codes; several names share one code (MyPlan and All are both 1), so
 * a code does not identify a single constant.
 */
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

    GroupType(int type) {
        this.value = type;
    }

    public int getValue() {
        return value;
    }

}
