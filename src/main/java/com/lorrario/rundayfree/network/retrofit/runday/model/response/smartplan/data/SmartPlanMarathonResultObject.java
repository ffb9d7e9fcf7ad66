/*
 * Carries a pace value and a number from a response, read through two getters only.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan.data;

public class SmartPlanMarathonResultObject {

    private double myPace;
    private int number;

    public double getMyPace() {
        return myPace;
    }

    public int getNumber() {
        return number;
    }

}
