/*
 * Same shape as EventTicketInfoRequest: credentials plus one EventID, set from the eventID
 * argument.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class EventTicketUseRequest extends SyncVersionRequest {

    int EventID;

    public EventTicketUseRequest(Context context, String email, String loginSeq, String accessToken, int eventID) {
        super(context, email, loginSeq, accessToken);
        this.EventID = eventID;
    }

}
