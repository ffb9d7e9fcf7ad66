/*
 * Wraps a list of ShoesData on top of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.ShoesData;

import java.util.List;

public class ShoesGetListResponse extends BaseResponse {
    /**
     * Null until set, so an empty list and a missing one stay distinct.
     */
    public List<ShoesData> shoesList;

    public List<ShoesData> getShoesList() {
        return shoesList;
    }

    public void setShoesList(List<ShoesData> shoesList) {
        this.shoesList = shoesList;
    }
}
