/*
 * Carries the same shoe fields as ShoesData: UID, name, registration date, training distance, base
 * distance and UUTC. Here they are private and have no setters, so code can only read them.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class UniqueShoesData {


    private long shoesUID;
    private String shoesName;
    private String regDate;
    private double trainingDistance;
    private double baseDistance;
    private String UUTC;


    public long getShoesUID() {
        return shoesUID;
    }

    public String getShoesName() {
        return shoesName;
    }

    public String getRegDate() {
        return regDate;
    }

    public double getTrainingDistance() {
        return trainingDistance;
    }

    public double getBaseDistance() {
        return baseDistance;
    }

    public String getUUTC() {
        return UUTC;
    }
}
