/*
 * Reports one boolean, removeAd, on top of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class HasRemoveAdResponse extends BaseResponse {
    /**
     * A primitive, so it reads false when never set.
     */
    public boolean removeAd;

    public boolean isRemoveAd() {
        return removeAd;
    }

    public void setRemoveAd(boolean removeAd) {
        this.removeAd = removeAd;
    }
}
