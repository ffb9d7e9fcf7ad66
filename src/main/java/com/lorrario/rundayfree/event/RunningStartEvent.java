/*
 * Event carrying a single flag, set at construction and read back through isRunningStart.
 */
package com.lorrario.rundayfree.event;

public class RunningStartEvent {

    private boolean runningStart;

    public RunningStartEvent(boolean runningStart) {
        this.runningStart = runningStart;
    }

    public boolean isRunningStart() {
        return runningStart;
    }
}
