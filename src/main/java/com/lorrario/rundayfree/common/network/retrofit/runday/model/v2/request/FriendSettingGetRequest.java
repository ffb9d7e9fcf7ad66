/*
 * Request with no fields of its own; the context, user sequence and token go straight to
 * RequestBaseSyncV2.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class FriendSettingGetRequest extends RequestBaseSyncV2 {

    public FriendSettingGetRequest(Context context, String userSeq, String accesstoken) {
        super(context, userSeq, accesstoken);
    }
}
