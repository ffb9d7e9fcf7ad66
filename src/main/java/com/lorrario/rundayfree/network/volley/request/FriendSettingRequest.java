/*
 * Carries three boolean flags over SyncVersionRequest, each copied from the argument of the same
 * name. Because those parameters shadow the fields, every assignment needs this., and dropping it
 * would leave the fields false.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendSettingRequest extends SyncVersionRequest {
    boolean IsPublic;
    boolean IsPushReceive;
    boolean IsCheerUpReceive;

    public FriendSettingRequest(AppData appData, String UUTC, String SyncVers, String Network, boolean IsPublic, boolean IsPushReceive, boolean IsCheerUpReceive) {
        super(appData, UUTC, SyncVers, Network);
        this.IsPublic = IsPublic;
        this.IsPushReceive = IsPushReceive;
        this.IsCheerUpReceive = IsCheerUpReceive;
    }
}
