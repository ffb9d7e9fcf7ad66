/*
 * Carries the same shoe fields and getters as ShoesData, but the fields are private, so only the
 * getters expose them. Nothing in the class assigns them, so they stay at Java defaults unless set
 * from outside.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class UniqueShoesData {
    private long shoesUID;
    private double baseDistance;
    private double trainingDistance;
    private String UUTC;
    private String shoesName;
    private String regDate;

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
