/*
 * Has the same shape as GetAllCheerUpListRequest: RequestBaseSyncV2 plus one trainingUID long,
 * assigned in the constructor and never changed by this class.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class GetCheerUpListRequest extends RequestBaseSyncV2 {
    long trainingUID;

    public GetCheerUpListRequest(AppData appData, String UUTC, String SyncVers, long trainingUID) {
        super(appData, UUTC, SyncVers);
        this.trainingUID = trainingUID;
    }
}
