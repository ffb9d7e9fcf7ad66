/*
 * Read-only record of one pair of shoes with its name, UID and a distance value.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class ArchiveShoesData {
    String shoesName;
    /**
     * A long, so it matches the long UID types used elsewhere here.
     */
    long shoesUID;
    double distance;

    public double getDistance() {
        return distance;
    }

    public String getShoesName() {
        return shoesName;
    }

    public long getShoesUID() {
        return shoesUID;
    }

}
