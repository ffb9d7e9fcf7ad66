/*
 * A shoe record with its UID, name and a distance value, read through getters only.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class ArchiveShoesData {

    double distance;
    String shoesName;
    long shoesUID;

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
