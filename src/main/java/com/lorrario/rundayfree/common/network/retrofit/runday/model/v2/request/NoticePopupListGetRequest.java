/*
 * Adds a lowercase language field to the user sequence and token given to RequestBaseSyncV2; the
 * value is stored as passed.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class NoticePopupListGetRequest extends RequestBaseSyncV2 {

    String language;

    public NoticePopupListGetRequest(Context context, String userSeq, String accesstoken, String language) {
        super(context, userSeq, accesstoken);
        this.language = language;
    }
}
