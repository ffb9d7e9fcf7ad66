/*
 * Wraps a list of RecordCountData on top of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RecordCountData;

import java.util.List;

public class RecordCountResponse extends BaseResponse {
    /**
     * Null until set, so an empty list and a missing one stay distinct.
     */
    public List<RecordCountData> countList;

    public List<RecordCountData> getCountList() {
        return countList;
    }

    public void setCountList(List<RecordCountData> countList) {
        this.countList = countList;
    }
}
