/*
 * Response holding a list of CheerUpDataObject entries; the getter returns the stored list itself,
 * so edits to it change this response.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.CheerUpDataObject;

import java.util.List;

public class ResCheerUpMsgDataList extends MarathonBaseResponse {
    List<CheerUpDataObject> cheerUpDataList;

    public List<CheerUpDataObject> getCheerUpDataList() {
        return cheerUpDataList;
    }
}
