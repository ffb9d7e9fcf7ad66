/*
 * Read-only record of one pair of shoes: numeric UID, name, registration date, training distance,
 * base distance and UUTC text, with package-private fields and getters only.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class ShoesData {

    long shoesUID;
    String shoesName;
    String regDate;
    double trainingDistance;
    double baseDistance;
    String UUTC;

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
