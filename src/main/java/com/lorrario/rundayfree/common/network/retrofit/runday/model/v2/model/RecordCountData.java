/*
 * Read-only record of a count tied to one course ID and one plan ID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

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
