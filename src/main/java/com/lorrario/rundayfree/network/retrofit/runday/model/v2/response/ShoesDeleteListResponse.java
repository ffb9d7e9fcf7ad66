/*
 * Wraps a list of DeleteShoesResult items on top of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.DeleteShoesResult;

import java.util.List;

public class ShoesDeleteListResponse extends BaseResponse {
    /**
     * Null until set; the fields of each DeleteShoesResult element are not defined here.
     */
    public List<DeleteShoesResult> deleteResultList;

    public List<DeleteShoesResult> getDeleteResultList() {
        return deleteResultList;
    }

    public void setDeleteResultList(List<DeleteShoesResult> deleteResultList) {
        this.deleteResultList = deleteResultList;
    }
}
