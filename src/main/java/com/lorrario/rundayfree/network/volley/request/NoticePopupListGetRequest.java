/*
 * Adds a lowercase language string that is separate from the inherited Language field, which the
 * base class fills from AppConfig.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class NoticePopupListGetRequest extends RequestBaseSyncV2
{
    String  language;

    public NoticePopupListGetRequest(AppData appData, String LSeq, String AT, String language) {
        super(appData, LSeq, AT);
        this.language = language;
    }
}
