/*
 * Wraps a list of RecordStampData on top of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.RecordStampData;

import java.util.List;

public class RecordStampResponse extends BaseResponse {
    /**
     * Null until set, so an empty list and a missing one stay distinct.
     */
    public List<RecordStampData> stampList;

    public List<RecordStampData> getStampList() {
        return stampList;
    }

    public void setStampList(List<RecordStampData> stampList) {
        this.stampList = stampList;
    }
}
