/*
 * Paged alarm-list request: page and limit size the slice and lastDate is stored exactly as given.
 * The account values are handed to BaseAuthRequest.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.user;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqAlarmListAuth extends BaseAuthRequest {

    int page;
    int limit;
    String lastDate;

    public ReqAlarmListAuth(AppData appData, long UID, String countryCode, String phoneNumber, int page, int limit, String lastDate) {
        super(appData, UID, countryCode, phoneNumber);
        this.page = page;
        this.limit = limit;
        this.lastDate = lastDate;
    }
}
