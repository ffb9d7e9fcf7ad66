package com.lorrario.rundayfree.common.eventbus;

/**
 * The flag may be false, so receivers must check isRunningStart, not just the event's arrival.
 */
public class RunningStartEvent {

    /**
     * 클래스 : Running(운동시작) 이벤트 객체
     */

    // 멤버변수
    private boolean runningStart;

    // Constructor
    public RunningStartEvent(boolean runningStart) {
        this.runningStart = runningStart;
    }

    // Getter method
    public boolean isRunningStart() {
        return runningStart;
    }
}
