/*
 * Pairs a list of MsgObject entries with an integer percent; getMsgList returns the held list
 * itself, not a copy.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.List;

public class CheerUpDataObject {
    List<MsgObject> msgList;
    int percent;

    public List<MsgObject> getMsgList() {
        return msgList;
    }

    public int getPercent() {
        return percent;
    }
}
