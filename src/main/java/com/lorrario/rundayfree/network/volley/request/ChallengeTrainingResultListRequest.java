/*
 * Forwards appData, UUTC, SyncVers and network to SyncVersionRequest and carries no fields of its
 * own.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class ChallengeTrainingResultListRequest extends SyncVersionRequest {
    public ChallengeTrainingResultListRequest(AppData appData, String UUTC, String SyncVers, String network) {
        super(appData, UUTC, SyncVers, network);
    }
}
