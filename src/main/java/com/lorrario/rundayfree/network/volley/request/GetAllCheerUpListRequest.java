/*
 * Adds one trainingUID to the RequestBaseSyncV2 fields and stores it as given; the class has no
 * setter for it.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class GetAllCheerUpListRequest extends RequestBaseSyncV2 {
    long trainingUID;

    public GetAllCheerUpListRequest(AppData appData, String UUTC, String SyncVers, long trainingUID) {
        super(appData, UUTC, SyncVers);
        this.trainingUID = trainingUID;
    }
}
