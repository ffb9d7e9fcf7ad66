/*
 * Authenticated, paged request for one competition; the competition id, page and pageCount are
 * stored as given, and the session values are passed to AuthApiRequest.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqRanking extends AuthApiRequest {
    int competitionID;
    int page;
    int pageCount;

    public ReqRanking(Context context, long userSn, String accessToken, String uuid, int competitionID, int page, int pageCount) {
        super(context, userSn, accessToken, uuid);
        this.competitionID = competitionID;
        this.page = page;
        this.pageCount = pageCount;
    }
}
