package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

/**
 * Adds no fields, so the request carries only what SyncVersionRequest stores.
 */
public class ExerciseInfoListRequest extends SyncVersionRequest {

    public ExerciseInfoListRequest(AppData appData, String UUTC, String SyncVers, String Network) {
        super(appData, UUTC, SyncVers, Network);
    }
}
