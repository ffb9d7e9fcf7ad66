/*
 * Request object built on AppVersionInfo, which receives only the Context, adding a content type
 * and a target id stored exactly as passed, with no user credentials.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.request.record;

import android.content.Context;

import app.version.AppVersionInfo;

@SuppressWarnings("unused")
public class ReqRunningSticker extends AppVersionInfo {
    int contentType;
    int targetID;

    public ReqRunningSticker(Context context, int contentType, int targetID) {
        super(context);
        this.contentType = contentType;
        this.targetID = targetID;
    }
}
