/*
 * Adds OldestNewsUID to the SyncVersionRequest fields, taken from the newsID argument and stored
 * with no range check.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendsMoreNewsRequest extends SyncVersionRequest {

    long OldestNewsUID;

    public FriendsMoreNewsRequest(AppData appData, String UUTC, String SyncVers, String Network, long newsID) {
        super(appData, UUTC, SyncVers, Network);
        OldestNewsUID = newsID;
    }
}
