/*
 * Forwards appData, UUTC, SyncVers and Network to SyncVersionRequest and carries no fields of its
 * own.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendsNotiListRequest extends SyncVersionRequest {

    public FriendsNotiListRequest(AppData appData, String UUTC, String SyncVers, String Network) {
        super(appData, UUTC, SyncVers, Network);
    }
}
