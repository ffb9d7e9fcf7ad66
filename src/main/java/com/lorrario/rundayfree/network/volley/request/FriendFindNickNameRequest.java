/*
 * Adds one NickName string to SyncVersionRequest; the value is assigned as given, so null or empty
 * input passes through unchanged.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class FriendFindNickNameRequest extends SyncVersionRequest {

    String NickName;

    public FriendFindNickNameRequest(AppData appData, String UUTC, String SyncVers, String Network, String nickName) {
        super(appData, UUTC, SyncVers, Network);
        NickName = nickName;
    }
}
