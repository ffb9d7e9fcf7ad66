/*
 * Holds three strings and five booleans on top of ApiResponse. Every field is public and also has
 * a plain getter and setter, so direct field access and the accessors read and write the same
 * value. The boolean getters take the form isIs... because the fields themselves already begin
 * with Is. Nothing here validates a value: object fields stay null and flags stay false until set.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class AccountLoginResponse extends ApiResponse {
    public String NickName;
    // 설정 사용자 이름 앱 공개 여부
    public boolean IsPublic;
    // 설정 푸시 수신 여부
    public boolean IsPushReceive;
    // 설정 응원 수신 여부
    public boolean IsCheerUpReceive;

    /**
     * LSeq is stored as a plain string with no format checks, and it is null until assigned.
     */
    public String LSeq;
    public String AT;
    // 인증여부
    public boolean IsAuthComplete;
    // 운동자세를 측정하기 위한 사용자 정보
    public boolean IsUserBodyInfo;

    public String getNickName() {
        return NickName;
    }

    public boolean isIsPublic() {
        return IsPublic;
    }

    public boolean isIsPushReceive() {
        return IsPushReceive;
    }

    public boolean isIsCheerUpReceive() {
        return IsCheerUpReceive;
    }

    public String getLSeq() {
        return LSeq;
    }

    public String getAT() {
        return AT;
    }

    public boolean isIsAuthComplete() {
        return IsAuthComplete;
    }

    public boolean isIsUserBodyInfo() {
        return IsUserBodyInfo;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    /**
     * The parameter shadows the field, so the this. prefix is required; without it the assignment
     * would only rewrite the parameter and the field would keep its old value.
     */
    public void setIsPublic(boolean IsPublic) {
        this.IsPublic = IsPublic;
    }

    public void setIsPushReceive(boolean IsPushReceive) {
        this.IsPushReceive = IsPushReceive;
    }

    public void setIsCheerUpReceive(boolean IsCheerUpReceive) {
        this.IsCheerUpReceive = IsCheerUpReceive;
    }

    public void setLSeq(String LSeq) {
        this.LSeq = LSeq;
    }

    public void setAT(String AT) {
        this.AT = AT;
    }

    public void setIsAuthComplete(boolean IsAuthComplete) {
        this.IsAuthComplete = IsAuthComplete;
    }

    public void setIsUserBodyInfo(boolean IsUserBodyInfo) {
        this.IsUserBodyInfo = IsUserBodyInfo;
    }
}
