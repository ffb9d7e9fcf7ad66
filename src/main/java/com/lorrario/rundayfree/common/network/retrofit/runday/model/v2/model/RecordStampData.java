/*
 * Read-only pair of a course ID and a plan ID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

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
