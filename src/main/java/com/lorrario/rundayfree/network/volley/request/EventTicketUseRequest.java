/*
 * Has the same shape as EventTicketInfoRequest: SyncVersionRequest plus one int EventID, copied
 * from the eventID argument as given.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class EventTicketUseRequest extends SyncVersionRequest {
    int EventID;

    public EventTicketUseRequest(AppData appData, String UUTC, String SyncVers, String Network, int eventID) {
        super(appData, UUTC, SyncVers, Network);
        EventID = eventID;
    }
}
