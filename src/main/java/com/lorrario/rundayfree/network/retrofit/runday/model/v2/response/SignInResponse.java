/*
 * Carries a long UID and two strings, AT and LSeq, on top of BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class SignInResponse extends BaseResponse {
    public long UID;
    /**
     * Two fields are declared in one statement; both are plain strings and stay null until set.
     */
    public String AT,LSeq;

    public String getAT() {
        return AT;
    }

    public String getLSeq() {
        return LSeq;
    }

    public long getUID() {
        return UID;
    }

    public void setAT(String AT) {
        this.AT = AT;
    }

    public void setLSeq(String LSeq) {
        this.LSeq = LSeq;
    }

    public void setUID(long UID) {
        this.UID = UID;
    }
}
