/*
 * Holds one shoe record as package-private fields with getters only; no method here sets them, so
 * until something fills them the strings read null and the numbers zero.
 */
package com.lorrario.rundayfree.network.volley.model;

public class ShoesData {
    String shoesName;
    double trainingDistance;
    double baseDistance;
    String UUTC;
    String regDate;
    long shoesUID;

    public double getBaseDistance() {
        return baseDistance;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getShoesName() {
        return shoesName;
    }

    public long getShoesUID() {
        return shoesUID;
    }

    public double getTrainingDistance() {
        return trainingDistance;
    }

    public String getUUTC() {
        return UUTC;
    }
}
