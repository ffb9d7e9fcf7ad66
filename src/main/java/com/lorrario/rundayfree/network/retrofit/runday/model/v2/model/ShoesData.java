/*
 * Read-only description of a pair of shoes: its UID, base distance, distance added by training,
 * UUTC string, name and registration date. With no constructor or setters, the values come from
 * outside the class.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class ShoesData {
    long shoesUID;
    double baseDistance;
    double trainingDistance;
    String UUTC;
    String shoesName;
    String regDate;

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
