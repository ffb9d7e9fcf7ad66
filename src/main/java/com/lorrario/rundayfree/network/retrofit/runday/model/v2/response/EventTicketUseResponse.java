/*
 * Returns an event id and a total use count as public int fields with accessors; both read zero
 * when never set.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class EventTicketUseResponse extends BaseResponse {
    public int EventID;
    public int TotalUseCount;

    public int getEventID() {
        return EventID;
    }

    public int getTotalUseCount() {
        return TotalUseCount;
    }

    public void setEventID(int eventID) {
        EventID = eventID;
    }

    public void setTotalUseCount(int totalUseCount) {
        TotalUseCount = totalUseCount;
    }
}
