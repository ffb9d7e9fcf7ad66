/*
 * Carries one reply ID on top of the auth fields. The constructor forwards app data, user, device
 * and token to BaseAuthRequest, and the reply update request extends this class.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.request;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.network.retrofit.BaseAuthRequest;

public class ReqBaseAuthReplyId  extends BaseAuthRequest {

    int replyID;

    public ReqBaseAuthReplyId(AppData appData, long userId, String deviceId, String authToken, int replyID) {
        super(appData, userId, deviceId, authToken);
        this.replyID = replyID;
    }
}
