/*
 * Outcome of deleting one pair of shoes: a result code held as a short, and that shoes UID.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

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
