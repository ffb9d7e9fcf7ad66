/*
 * Adds one nickname string to BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class FriendsGetCheerResponse extends BaseResponse {
    public String NickName;

    public String getNickName() {
        return NickName;
    }

    /**
     * The parameter name differs from the field only in case, so the assignment needs no this
     * qualifier.
     */
    public void setNickName(String nickName) {
        NickName = nickName;
    }
}
