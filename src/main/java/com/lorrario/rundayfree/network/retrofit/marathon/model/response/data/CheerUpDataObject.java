/*
 * Groups a list of cheer-up messages with an integer percent; getMsgList returns the held list
 * reference itself, not a copy.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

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
