/*
 * Builds an authenticated request for one badge group with paging values; the keys and user ID go
 * to AuthApiRequest, while bgGroupID, page and pageCount are stored here as given.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.request.badge;

import android.content.Context;

import com.lorrario.rundayfree.network.AuthApiRequest;

public class ReqBadgeDetailAuth extends AuthApiRequest {

    int bgGroupID;
    int page, pageCount;

    public ReqBadgeDetailAuth(Context context, long userId, String apiKey, String authKey, int bgGroupID, int page, int pageCount) {
        super(context, userId, apiKey, authKey);
        this.bgGroupID = bgGroupID;
        this.page = page;
        this.pageCount = pageCount;
    }
}
