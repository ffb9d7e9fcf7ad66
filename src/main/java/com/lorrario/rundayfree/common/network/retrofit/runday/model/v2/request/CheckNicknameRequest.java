/*
 * Nickname check request: the AppVersionInfo base built from the context plus one nickname string.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class CheckNicknameRequest extends AppVersionInfo {

    String nickname;

    public CheckNicknameRequest(Context context, String nickname) {
        super(context);

        this.nickname = nickname;
    }
}
