/*
 * Event carrying one step count, fixed when constructed.
 */
package com.lorrario.rundayfree.event;

public class StepEvent {

    private int steps;

    public StepEvent(int steps) {
        this.steps = steps;
    }

    public int getSteps() {
        return steps;
    }
}
