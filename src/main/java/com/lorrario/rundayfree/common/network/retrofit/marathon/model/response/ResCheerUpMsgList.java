/*
 * Wraps a list of CheerUpObject messages with the inherited check time. The list is returned by
 * reference and is null if never set.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.CheerUpObject;

import java.util.List;

// 응원 메시지 목록 가져오기
public class ResCheerUpMsgList extends TimedResponse {

    List<CheerUpObject> msgList;

    public List<CheerUpObject> getMsgList() {
        return msgList;
    }
}
