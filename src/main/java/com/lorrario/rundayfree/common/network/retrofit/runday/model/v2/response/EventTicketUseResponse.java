/*
 * Holds an event id and a running total of tickets used, both public ints with plain accessors.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class EventTicketUseResponse extends ApiResponse {
    // 이벤트ID
    public int EventID;
    // 누적된 티켓사용수
    public int TotalUseCount;

    public int getEventID() {
        return EventID;
    }

    /**
     * Returns the stored total as set; nothing in this class increments it.
     */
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
