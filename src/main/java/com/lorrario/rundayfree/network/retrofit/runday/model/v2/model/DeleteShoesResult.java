/*
 * Result of a shoe delete: a short result code and the shoe UID it applies to.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class DeleteShoesResult {

    short deleteResult;
    long shoesUID;

    public short getDeleteResult() {
        return deleteResult;
    }

    public long getShoesUID() {
        return shoesUID;
    }

}
