/*
 * Adds OldestRequestUID to SyncVersionRequest, taken from the requestID argument; because the
 * names differ, no this. prefix is needed.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendsMoreFriendRequest extends SyncVersionRequest {

    long OldestRequestUID;

    public FriendsMoreFriendRequest(AppData appData, String UUTC, String SyncVers, String Network, long requestID) {
        super(appData, UUTC, SyncVers, Network);
        OldestRequestUID = requestID;
    }
}
