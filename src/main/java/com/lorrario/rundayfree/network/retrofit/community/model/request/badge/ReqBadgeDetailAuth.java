/*
 * Asks for one page of detail for a badge group. The auth fields go to BaseAuthRequest, then
 * bgGroupID, page and pageCount are stored exactly as passed, so a zero or negative page is passed
 * on unchanged.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.badge;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqBadgeDetailAuth extends BaseAuthRequest{

    int bgGroupID;
    int page;
    int pageCount;

    public ReqBadgeDetailAuth(AppData appData, long userId, String deviceId, String authToken,
            int bgGroupID, int page, int pageCount) {
        super(appData, userId, deviceId, authToken);
        this.bgGroupID = bgGroupID;
        this.page = page;
        this.pageCount = pageCount;
    }
}
