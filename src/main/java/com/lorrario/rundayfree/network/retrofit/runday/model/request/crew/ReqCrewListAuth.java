/*
 * Crew list request with two modes, a keyword search and an ordered listing. Both modes are paged
 * by page and limit.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.crew;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqCrewListAuth extends AuthApiRequest {

    int orderType, page, limit;
    String keyword;

    public ReqCrewListAuth(Context context, long userId, String appKey, String authorization, String keyword, int page, int limit) {
        super(context, userId, appKey, authorization);
        // Keyword search always uses order type 1. For example, keyword "run", page 2 and limit 20
        // store orderType 1, keyword "run", page 2 and limit 20.
        orderType = 1;
        this.keyword = keyword;
        this.page = page;
        this.limit = limit;
    }

    public ReqCrewListAuth(Context context, long userId, String appKey, String authorization, int orderType, int page, int limit) {
        super(context, userId, appKey, authorization);
        // This constructor sets no keyword, so keyword stays null.
        this.orderType = orderType;
        this.page = page;
        this.limit = limit;
    }

}
