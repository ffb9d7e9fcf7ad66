package com.lorrario.rundayfree.ui.app.exercise.model;

/**
 * Free run type.<br>
 * {@link RunEnum$FreeRunType#FREE_RUN},
 * {@link RunEnum$FreeRunType#FREE_RUN_TIME},
 * {@link RunEnum$FreeRunType#FREE_RUN_DISTANCE},
 * {@link RunEnum$FreeRunType#FREE_RUN_STEPS},
 * {@link RunEnum$FreeRunType#FREE_WALK},
 * {@link RunEnum$FreeRunType#FREE_WALK_TIME},
 * {@link RunEnum$FreeRunType#FREE_WALK_DISTANCE},
 * {@link RunEnum$FreeRunType#FREE_WALK_STEPS},
 * {@link RunEnum$FreeRunType#FREE_HIKING},
 * {@link RunEnum$FreeRunType#FREE_HIKING_TIME},
 * {@link RunEnum$FreeRunType#FREE_HIKING_DISTANCE},
 * {@link RunEnum$FreeRunType#FREE_TRAIL_RUN},
 * {@link RunEnum$FreeRunType#FREE_TRAIL_RUN_TIME},
 * {@link RunEnum$FreeRunType#FREE_TRAIL_RUN_DISTANCE}.
 */
public enum RunEnum$FreeRunType {
    /**
     * The last digit gives the target: 1 is none, 2 time, 3 distance, 4 steps. For example,
     * FREE_WALK_DISTANCE is 9803. Hiking and trail run have no steps code.
     */
    FREE_RUN(1001),
    FREE_RUN_TIME(1002),
    FREE_RUN_DISTANCE(1003),
    FREE_RUN_STEPS(1004),
    FREE_WALK(9801),
    FREE_WALK_TIME(9802),
    FREE_WALK_DISTANCE(9803),
    FREE_WALK_STEPS(9804),
    FREE_HIKING(9601),
    FREE_HIKING_TIME(9602),
    FREE_HIKING_DISTANCE(9603),
    FREE_TRAIL_RUN(9701),
    FREE_TRAIL_RUN_TIME(9702),
    FREE_TRAIL_RUN_DISTANCE(9703);

    int value;

    RunEnum$FreeRunType(int i) {
        this.value = i;
    }

    public int getValue() {
        return value;
    }
}
