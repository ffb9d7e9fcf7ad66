/*
 * Adds one FriendsUID to SyncVersionRequest, stored through this. because the parameter shadows
 * the field.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendsRegRequest extends SyncVersionRequest {
    long FriendsUID;

    public FriendsRegRequest(AppData appData, String UUTC, String SyncVers, String Network, long FriendsUID) {
        super(appData, UUTC, SyncVers, Network);
        this.FriendsUID = FriendsUID;
    }
}
