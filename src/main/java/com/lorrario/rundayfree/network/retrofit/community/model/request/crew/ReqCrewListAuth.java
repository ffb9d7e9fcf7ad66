/*
 * Lists crews one page at a time, either by keyword or by order type. The two constructors are
 * told apart only by whether the fifth argument is a String or an int.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.crew;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqCrewListAuth extends BaseAuthRequest {

    String keyword;
    int page;
    int limit;
    /**
     * Defaults to 1. The keyword constructor keeps that value, so ("park", 2, 20) gives orderType
     * 1. The other constructor overwrites it, so (3, 2, 20) gives orderType 3 and a null keyword.
     */
    int orderType = 1;

    public ReqCrewListAuth(AppData appData, long userId, String deviceId, String authToken, String keyword, int page,
            int limit) {
        super(appData, userId, deviceId, authToken);
        this.keyword = keyword;
        this.page = page;
        this.limit = limit;
    }


    public ReqCrewListAuth(AppData appData, long userId, String deviceId, String authToken, int orderType, int page,
            int limit) {
        super(appData, userId, deviceId, authToken);
        this.orderType = orderType;
        this.page = page;
        this.limit = limit;
    }
}
