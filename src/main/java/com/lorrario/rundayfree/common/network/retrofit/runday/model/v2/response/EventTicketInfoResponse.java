/*
 * Holds four public int values for an event: its id and the charged, used and remaining ticket
 * counts, each with a plain getter and setter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class EventTicketInfoResponse extends ApiResponse {
    // 이벤트ID
    public int EventID;
    // 충전된 티켓수
    public int StampCount;
    // 사용된 티켓수
    public int UseCount;
    // 남은 티켓수
    public int RemainCount;

    public int getEventID() {
        return EventID;
    }

    public int getStampCount() {
        return StampCount;
    }

    public int getUseCount() {
        return UseCount;
    }

    /**
     * Stored as received, not computed here: with 10 charged and 3 used, 7 would be expected, but
     * the field holds whatever value was set.
     */
    public int getRemainCount() {
        return RemainCount;
    }

    public void setEventID(int eventID) {
        EventID = eventID;
    }

    public void setStampCount(int stampCount) {
        StampCount = stampCount;
    }

    public void setUseCount(int useCount) {
        UseCount = useCount;
    }

    public void setRemainCount(int remainCount) {
        RemainCount = remainCount;
    }
}
