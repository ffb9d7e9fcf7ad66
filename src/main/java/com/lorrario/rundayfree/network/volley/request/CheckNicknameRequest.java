/*
 * Wraps one nickname over RequestBaseV2 and stores the value as passed, null and empty strings
 * included.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class CheckNicknameRequest extends RequestBaseV2 {
    String nickname;

    public CheckNicknameRequest(AppData appData, String nickname) {
        super(appData);
        this.nickname = nickname;
    }
}
