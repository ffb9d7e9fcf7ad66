/*
 * Event ticket lookup request: the eventID argument is stored in the capitalised EventID field
 * beside the SyncVersionRequest credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class EventTicketInfoRequest extends SyncVersionRequest {

    int EventID;

    public EventTicketInfoRequest(Context context, String email, String loginSeq, String accessToken, int eventID) {
        super(context, email, loginSeq, accessToken);
        this.EventID = eventID;
    }

}
