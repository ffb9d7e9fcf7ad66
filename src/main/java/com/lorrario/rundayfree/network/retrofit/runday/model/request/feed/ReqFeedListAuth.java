/*
 * Follows the same pattern but is keyed by crew rather than feed. The crew id goes to the
 * crew-based superclass, and page, limit and lastID are kept unchecked, so zero or negative values
 * pass through unchanged.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.feed;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.runday.model.request.ReqBaseAuthCrewId;

public class ReqFeedListAuth extends ReqBaseAuthCrewId {
    int page;
    int limit;
    int lastID;

    public ReqFeedListAuth(Context context, long userId, String accessToken, String deviceId, int crewID, int page, int limit, int lastID) {
        super(context, userId, accessToken, deviceId, crewID);
        this.page = page;
        this.limit = limit;
        this.lastID = lastID;
    }
}
