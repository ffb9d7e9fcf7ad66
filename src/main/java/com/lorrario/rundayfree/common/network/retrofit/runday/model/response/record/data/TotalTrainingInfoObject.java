/*
 * Groups training totals into three lists of TrainingInfoObject, one each for running, stepup and
 * walking. The fields are public and also have plain getters and setters, so a list can be swapped
 * either way. Every list is null until something assigns it.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.record.data;

import java.util.List;

public class TotalTrainingInfoObject {

    // 아래 List 데이터 형식 : TrainingInfoObject
    public List<TrainingInfoObject> running;
    public List<TrainingInfoObject> stepup;
    public List<TrainingInfoObject> walking;

    public List<TrainingInfoObject> getRunning() {
        return running;
    }

    public List<TrainingInfoObject> getStepup() {
        return stepup;
    }

    public List<TrainingInfoObject> getWalking() {
        return walking;
    }

    /**
     * Stores the given reference without copying it, so later edits to the caller's list show up
     * here.
     */
    public void setRunning(List<TrainingInfoObject> running) {
        this.running = running;
    }

    public void setStepup(List<TrainingInfoObject> stepup) {
        this.stepup = stepup;
    }

    public void setWalking(List<TrainingInfoObject> walking) {
        this.walking = walking;
    }
}
