/*
 * Response holding a list of CheerUpObject messages, a different element type from
 * ResCheerUpMsgDataList; the getter returns the stored list itself.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.CheerUpObject;

import java.util.List;

public class ResCheerUpMsgList extends MarathonBaseResponse {
    List<CheerUpObject> msgList;

    public List<CheerUpObject> getMsgList() {
        return msgList;
    }
}
