/*
 * Adds one FriendsUID to the SyncVersionRequest fields; the same-named parameter shadows it, so
 * this. is needed to store the value.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendsDeleteRequest extends SyncVersionRequest {

    long FriendsUID;

    public FriendsDeleteRequest(AppData appData, String UUTC, String SyncVers, String Network, long FriendsUID) {
        super(appData, UUTC, SyncVers, Network);
        this.FriendsUID = FriendsUID;
    }
}
