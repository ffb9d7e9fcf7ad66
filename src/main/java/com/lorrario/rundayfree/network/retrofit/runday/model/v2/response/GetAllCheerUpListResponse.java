/*
 * Wraps a list of FriendCheerUpData on top of BaseResponse, with the same shape as
 * GetCheerUpListResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.model.FriendCheerUpData;

import java.util.List;

public class GetAllCheerUpListResponse extends BaseResponse {
    /**
     * Null by default until a setter or direct assignment fills it.
     */
    public List<FriendCheerUpData> cheerUpList;

    public List<FriendCheerUpData> getCheerUpList() {
        return cheerUpList;
    }

    public void setCheerUpList(List<FriendCheerUpData> cheerUpList) {
        this.cheerUpList = cheerUpList;
    }
}
