/*
 * Wraps a list of CheerUpDataObject entries plus the inherited check time. The getter hands back
 * the stored list itself, so a caller's changes to it alter this response.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.CheerUpDataObject;

import java.util.List;

// 응원 메시지 가져오기
public class ResCheerUpMsgDataList extends TimedResponse {

    List<CheerUpDataObject> cheerUpDataList;

    public List<CheerUpDataObject> getCheerUpDataList() {
        return cheerUpDataList;
    }
}
