package com.lorrario.rundayfree.common.eventbus;

/**
 * Holds the step count as given. There is no range check, so zero or negative values pass through.
 */
public class StepEvent {

    /**
     * 클래스 : Step(걸음) 이벤트 객체
     */

    // 멤버변수
    private int steps;

    // Constructor
    public StepEvent(int steps) {
        this.steps = steps;
    }

    // Getter method
    public int getSteps() {
        return steps;
    }
}
