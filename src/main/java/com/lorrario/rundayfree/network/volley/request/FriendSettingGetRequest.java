/*
 * Carries only the RequestBaseSyncV2 fields; the constructor forwards appData, UUTC and SyncVers
 * unchanged.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendSettingGetRequest extends RequestBaseSyncV2 {

    public FriendSettingGetRequest(AppData appData, String UUTC, String SyncVers) {
        super(appData, UUTC, SyncVers);
    }
}
