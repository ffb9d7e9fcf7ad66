/*
 * Carries three friend settings (public visibility, push receipt and cheer-up receipt) on top of
 * the SyncVersionRequest credentials. The constructor copies each boolean unchanged into a field
 * of the same capitalized name.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class FriendSettingRequest extends SyncVersionRequest {
    boolean IsPublic;
    boolean IsPushReceive;
    boolean IsCheerUpReceive;

    public FriendSettingRequest(Context context, String email, String loginSeq, String accessToken,
                                boolean IsPublic, boolean IsPushReceive, boolean IsCheerUpReceive) {
        super(context, email, loginSeq, accessToken);
        this.IsPublic = IsPublic;
        this.IsPushReceive = IsPushReceive;
        this.IsCheerUpReceive = IsCheerUpReceive;

    }
}
