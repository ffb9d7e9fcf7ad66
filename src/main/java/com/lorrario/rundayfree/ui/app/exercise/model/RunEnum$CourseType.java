package com.lorrario.rundayfree.ui.app.exercise.model;

/**
 * Codes match declaration order, with NONE at 0.
 */
public enum RunEnum$CourseType {
    NONE(0),

    FREE(1),

    TIME(2),

    DISTANCE(3),

    STEPS(4);

    private final int num;

    RunEnum$CourseType(int num) {
        this.num = num;
    }

    /**
     * Unknown numbers return NONE, never null.
     */
    public static RunEnum$CourseType getType(int num) {
        for (RunEnum$CourseType type : RunEnum$CourseType.values()) {
            if (type.getNum() == num) {
                return type;
            }
        }
        return NONE;
    }

    public int getNum() {
        return num;
    }
}
