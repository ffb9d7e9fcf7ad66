/*
 * Read-only pair of a course ID and a training count for one plan.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data;

public class SmartPlanObject
{
    private int courseID;
    private int trainingCount;

    public int getCourseID() { return courseID; }
    public int getTrainingCount() { return trainingCount; }
}
