/*
 * Returns one long trainingUID on top of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class NotiTrainingStartResponse extends BaseResponse {
    /**
     * A primitive long, so an unset value reads 0.
     */
    public long trainingUID;

    public long getTrainingUID() {
        return trainingUID;
    }

    public void setTrainingUID(long trainingUID) {
        this.trainingUID = trainingUID;
    }
}
