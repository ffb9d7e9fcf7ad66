/*
 * Same shape as EventTicketInfoRequest: one int EventID stored after SyncVersionRequest takes the
 * four common values.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class EventTicketUseRequest extends SyncVersionRequest {
    int EventID;

    public EventTicketUseRequest(Context context, String id, String key, String syncVer, int EventID) {
        super(context, id, key, syncVer);
        this.EventID = EventID;
    }
}
