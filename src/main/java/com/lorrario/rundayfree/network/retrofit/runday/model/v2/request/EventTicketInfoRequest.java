/*
 * Adds a single int, EventID, to the context, id, key and sync version handed to
 * SyncVersionRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class EventTicketInfoRequest extends SyncVersionRequest {
    int EventID;

    public EventTicketInfoRequest(Context context, String id, String key, String syncVer, int EventID) {
        super(context, id, key, syncVer);
        this.EventID = EventID;
    }
}
