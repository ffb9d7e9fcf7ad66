/*
 * Groups three lists of TrainingInfoObject under running, walking and stepup. Each list is a
 * public field that also has a getter and setter, and none is initialized here, so each stays null
 * until a setter or a direct assignment fills it.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.record.data;

import java.util.List;

public class TotalTrainingInfoObject {

    public List<TrainingInfoObject> running;
    public List<TrainingInfoObject> walking;
    public List<TrainingInfoObject> stepup;

    public List<TrainingInfoObject> getRunning() {
        return running;
    }

    public List<TrainingInfoObject> getStepup() {
        return stepup;
    }

    public List<TrainingInfoObject> getWalking() {
        return walking;
    }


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
