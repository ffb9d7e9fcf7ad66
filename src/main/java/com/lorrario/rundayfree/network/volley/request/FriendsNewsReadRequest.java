/*
 * Adds NewsUID, taken from the newsID argument, to the SyncVersionRequest fields and stores it as
 * given.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendsNewsReadRequest extends SyncVersionRequest {

    long NewsUID;

    public FriendsNewsReadRequest(AppData appData, String UUTC, String SyncVers, String Network, long newsID) {
        super(appData, UUTC, SyncVers, Network);
        NewsUID = newsID;
    }
}
