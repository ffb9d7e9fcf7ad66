/*
 * Adds one FriendsUID to SyncVersionRequest; the parameter shares the field's name, so the this.
 * prefix is what stores it.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendsAgreeRequest extends SyncVersionRequest {

    long FriendsUID;

    public FriendsAgreeRequest(AppData appData, String UUTC, String SyncVers, String Network, long FriendsUID) {
        super(appData, UUTC, SyncVers, Network);
        this.FriendsUID = FriendsUID;
    }
}
