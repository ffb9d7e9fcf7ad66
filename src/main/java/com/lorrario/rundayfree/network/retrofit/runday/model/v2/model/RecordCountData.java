/*
 * A count tied to a course ID and a plan ID, read through getters only.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class RecordCountData {

    int count;
    int courseId;
    int planId;

    public int getCount() {
        return count;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getPlanId() {
        return planId;
    }

}
