/*
 * Adds one long, toUID, to the RequestBaseSyncV2 fields; it is stored without any range check.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class CheerUpRequest extends RequestBaseSyncV2 {
    long toUID;

    public CheerUpRequest(AppData appData, String UUTC, String SyncVers, long toUID) {
        super(appData, UUTC, SyncVers);
        this.toUID = toUID;
    }
}
