/*
 * Carries a language string beside the context, UID and Token passed to RequestBaseSyncV2's
 * constructor.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

/**
 * Api명 : 현재 적용중인 팝업에 대한 정보 가져오기
 */
public class NoticePopupListGetRequest extends RequestBaseSyncV2 {
    String language;

    public NoticePopupListGetRequest(Context context, String UID, String Token, String language) {
        super(context, UID, Token);
        this.language = language;
    }
}
