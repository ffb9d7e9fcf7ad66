/*
 * Forwards appData, UUTC, SyncVers and Network to SyncVersionRequest and adds nothing else.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendsGetCheerRequest extends SyncVersionRequest {

    public FriendsGetCheerRequest(AppData appData, String UUTC, String SyncVers, String Network) {
        super(appData, UUTC, SyncVers, Network);
    }
}
