/*
 * Carries the signed-in user's credentials, through UserAuthInfo, plus a crew-list query built
 * from either a search keyword or an ordering type, together with page and limit values.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.crew;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqCrewListAuth extends UserAuthInfo {

    String keyword;
    /**
     * Starts at 1, so the keyword constructor always sends order type 1; only the second
     * constructor overwrites it.
     */
    int orderType = 1;

    int page;

    int limit;


    public ReqCrewListAuth(Context context, long userID, String accessToken, String loginSeq, String keyword, int page, int limit) {
        super(context, userID, accessToken, loginSeq);

        this.keyword = keyword;
        this.page = page;
        this.limit = limit;
    }

    /**
     * Leaves keyword null, since only the first constructor assigns it.
     */
    public ReqCrewListAuth(Context context, long userID, String accessToken, String loginSeq, int orderType, int page, int limit) {
        super(context, userID, accessToken, loginSeq);

        this.orderType = orderType;
        this.page = page;
        this.limit = limit;
    }

}
