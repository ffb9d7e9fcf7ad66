/*
 * Groups three Training records (running, stepup and walking), each reachable through its public
 * field or through its getter and setter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

public class TrainingInfo {
    /**
     * The references start as null until set, so callers reading any of the three must handle a
     * missing record.
     */
    public Training running;
    public Training stepup;
    public Training walking;

    public Training getRunning() {
        return running;
    }

    public Training getStepup() {
        return stepup;
    }

    public Training getWalking() {
        return walking;
    }

    public void setRunning(Training running) {
        this.running = running;
    }

    public void setStepup(Training stepup) {
        this.stepup = stepup;
    }

    public void setWalking(Training walking) {
        this.walking = walking;
    }
}
