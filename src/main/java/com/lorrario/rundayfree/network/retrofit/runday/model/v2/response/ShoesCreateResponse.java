/*
 * Returns a long shoesUID and a UUTC string on top of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class ShoesCreateResponse extends BaseResponse {
    public String UUTC;
    /**
     * A primitive long, so it reads 0 if never set.
     */
    public long shoesUID;

    public long getShoesUID() {
        return shoesUID;
    }

    public String getUUTC() {
        return UUTC;
    }

    public void setShoesUID(long shoesUID) {
        this.shoesUID = shoesUID;
    }

    public void setUUTC(String UUTC) {
        this.UUTC = UUTC;
    }
}
