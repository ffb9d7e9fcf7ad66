/*
 * Carries three booleans, IsPublic, IsPushReceive and IsCheerUpReceive, beside the values
 * forwarded to SyncVersionRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 친구설정 변경하기
 */
public class FriendSettingRequest extends SyncVersionRequest {
    boolean IsPublic;
    boolean IsPushReceive;
    boolean IsCheerUpReceive;

    /**
     * The flags are stored in argument order, so swapped arguments at a call site silently swap
     * the settings.
     */
    public FriendSettingRequest(Context context, String UID, String Token, String ServerVersion, boolean IsPublic, boolean IsPushReceive, boolean IsCheerUpReceive) {
        super(context, UID, Token, ServerVersion);

        this.IsPublic = IsPublic;
        this.IsPushReceive = IsPushReceive;
        this.IsCheerUpReceive = IsCheerUpReceive;
    }
}
