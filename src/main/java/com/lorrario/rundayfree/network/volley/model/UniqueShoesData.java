/*
 * Carries the same six shoe fields as ShoesData, but private, so only this class or reflection can
 * write them; the getters expose them read-only, and unfilled strings return null and numbers
 * zero.
 */
package com.lorrario.rundayfree.network.volley.model;

public class UniqueShoesData {
    private String shoesName;
    private double trainingDistance;
    private double baseDistance;
    private String UUTC;
    private String regDate;
    private long shoesUID;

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
