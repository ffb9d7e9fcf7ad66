/*
 * Adds an int EventID to SyncVersionRequest; the capitalised field is assigned from the lower-case
 * eventID argument without checks.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class EventTicketInfoRequest extends SyncVersionRequest {
    int EventID;

    public EventTicketInfoRequest(AppData appData, String UUTC, String SyncVers, String Network, int eventID) {
        super(appData, UUTC, SyncVers, Network);
        EventID = eventID;
    }
}
