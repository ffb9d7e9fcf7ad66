/*
 * Request carrying only a nickname string, on top of what RequestBase builds from the context.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class CheckNicknameRequest extends RequestBase {

    String nickname;

    public CheckNicknameRequest(Context context, String nickname) {
        super(context);
        this.nickname = nickname;
    }
}
