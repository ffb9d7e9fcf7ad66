/*
 * Reports four integer counts for one event: its id and its remaining, stamp and use counts, each
 * in a public field with accessors.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class EventTicketInfoResponse extends BaseResponse {
    public int EventID;
    /**
     * The class keeps no relation among RemainCount, StampCount and UseCount; each is stored as
     * given and reads zero when never set.
     */
    public int RemainCount;
    public int StampCount;
    public int UseCount;

    public int getEventID() {
        return EventID;
    }

    public int getRemainCount() {
        return RemainCount;
    }

    public int getStampCount() {
        return StampCount;
    }

    public int getUseCount() {
        return UseCount;
    }

    public void setEventID(int eventID) {
        EventID = eventID;
    }

    public void setRemainCount(int remainCount) {
        RemainCount = remainCount;
    }

    public void setStampCount(int stampCount) {
        StampCount = stampCount;
    }

    public void setUseCount(int useCount) {
        UseCount = useCount;
    }
}
