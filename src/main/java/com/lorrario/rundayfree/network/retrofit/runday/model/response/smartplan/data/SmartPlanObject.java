/*
 * Carries a course ID and a training count from a response, read through getters only.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data;

public class SmartPlanObject {

    private int courseID;
    private int trainingCount;


    public int getCourseID() {
        return courseID;
    }

    public int getTrainingCount() {
        return trainingCount;
    }

}
