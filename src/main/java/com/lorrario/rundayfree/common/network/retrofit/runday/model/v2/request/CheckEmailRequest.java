/*
 * Email check request: the AppVersionInfo base built from the context plus one email string.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class CheckEmailRequest extends AppVersionInfo {

    public CheckEmailRequest(Context context, String email) {
        super(context);
        this.email = email;
    }

    String email;

}
