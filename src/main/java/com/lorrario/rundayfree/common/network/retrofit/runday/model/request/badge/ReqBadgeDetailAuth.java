/*
 * Request for paged badge details in one badge group: the UserAuthInfo credentials plus a group
 * ID, a page number and a page size, all stored unchecked in the constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.badge;

import android.content.Context;

import app.version.UserAuthInfo;

public class ReqBadgeDetailAuth extends UserAuthInfo {

    int bgGroupID;
    int page;
    int pageCount;

    public ReqBadgeDetailAuth(Context context, long userID, String accessToken, String loginSeq, int bgGroupID, int page, int pageCount) {
        super(context, userID, accessToken, loginSeq);
        this.bgGroupID = bgGroupID;
        this.page = page;
        this.pageCount = pageCount;
    }
}
