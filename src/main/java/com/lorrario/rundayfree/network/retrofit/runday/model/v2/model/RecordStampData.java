/*
 * A course ID and plan ID pair, read through getters.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class RecordStampData {

    int courseId;
    int planId;

    public int getCourseId() {
        return courseId;
    }

    public int getPlanId() {
        return planId;
    }

}
