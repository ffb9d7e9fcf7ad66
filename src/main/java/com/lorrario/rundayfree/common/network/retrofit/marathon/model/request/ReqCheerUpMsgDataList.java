/*
 * Request for cheer-up message data, built on AppVersionInfo so it takes no user credentials; the
 * language is read from app config once, in the constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.request;

import android.content.Context;

import app.version.AppVersionInfo;

import app.prefs.AppConfig;

public class ReqCheerUpMsgDataList extends AppVersionInfo {

    String lang;

    public ReqCheerUpMsgDataList(Context context) {
        super(context);

        lang = AppConfig.getAppLanguage(context);
    }
}
