/*
 * Adds one Email string to SyncVersionRequest, copied from the email argument with no format check
 * here.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendFindNickEmailRequest extends SyncVersionRequest {

    String Email;

    public FriendFindNickEmailRequest(AppData appData, String UUTC, String SyncVers, String Network, String email) {
        super(appData, UUTC, SyncVers, Network);
        Email = email;
    }
}
