/*
 * Maps each marathon plan course to a numeric id and a string resource id, and resolves an id back
 * to its constant.
 */
package com.lorrario.rundayfree.ui.plan.model.object.smart.enumerator;

import com.lorrario.rundayfree.R;

public enum PlanCourse {

    MARATHON_5K(0, R.string.text_6133),
    MARATHON_10K(1, R.string.text_6134),
    MARATHON_HALF(2, R.string.text_6135);

    private int id;
    private int strResId;

    PlanCourse(int id, int strResId) {
        this.id = id;
        this.strResId = strResId;
    }

    public int getId() {
        return id;
    }

    public int getStrId() {
        return strResId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStrResId(int strResId) {
        this.strResId = strResId;
    }


    /**
     * Resolves by comparing against each constant's current id. An id that matches none, such as
     * 7, falls back to MARATHON_5K rather than returning null.
     */
    public static PlanCourse getEnum(int id) {

        if (id == MARATHON_5K.getId()) {
            return MARATHON_5K;
        } else if (id == MARATHON_10K.getId()) {
            return MARATHON_10K;
        } else if (id == MARATHON_HALF.getId()) {
            return MARATHON_HALF;
        } else {
            return MARATHON_5K;
        }
    }

}
