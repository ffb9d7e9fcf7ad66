/*
 * Request built from AppData plus a content type and a target ID. It extends BaseRequest rather
 * than BaseAuthRequest, so no UID or phone values are passed.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request.record;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseRequest;

public class ReqRunningSticker extends BaseRequest {

    int contentType;
    int targetID;   // 대상 아이디

    public ReqRunningSticker(AppData appData, int contentType, int targetID) {
        super(appData);
        this.contentType = contentType;
        this.targetID = targetID;
    }
}
