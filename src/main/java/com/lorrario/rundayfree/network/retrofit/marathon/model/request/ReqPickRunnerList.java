/*
 * Authenticated, paged request for one competition; page and pageCount are stored exactly as
 * passed, with no bounds checks, next to the competition id.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.request;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqPickRunnerList extends AuthApiRequest {
    int competitionID;
    int page;
    int pageCount;

    public ReqPickRunnerList(Context context, long userSn, String accessToken, String uuid, int competitionID, int page, int pageCount) {
        super(context, userSn, accessToken, uuid);
        this.competitionID = competitionID;
        this.page = page;
        this.pageCount = pageCount;
    }
}
