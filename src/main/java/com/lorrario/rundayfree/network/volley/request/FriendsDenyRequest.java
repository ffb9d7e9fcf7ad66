/*
 * Adds one FriendsUID to SyncVersionRequest, assigned through this. because the parameter has the
 * same name as the field.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendsDenyRequest extends SyncVersionRequest {

    long FriendsUID;

    public FriendsDenyRequest(AppData appData, String UUTC, String SyncVers, String Network, long FriendsUID) {
        super(appData, UUTC, SyncVers, Network);
        this.FriendsUID = FriendsUID;
    }
}
