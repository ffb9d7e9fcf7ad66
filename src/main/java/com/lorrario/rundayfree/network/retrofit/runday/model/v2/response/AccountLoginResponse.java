/*
 * Holds the login reply: two identifying strings, a nickname and six boolean flags. Each value
 * sits in a public field that also has a getter and setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class AccountLoginResponse extends BaseResponse {
    /**
     * The fields are public, so callers can read or write them directly and skip the accessors;
     * both routes reach the same value.
     */
    public String LSeq;
    public String NickName;
    public String AT;
    /**
     * Booleans default to false when never set, so a flag that was never filled in reads as false.
     */
    public boolean IsPublic;
    public boolean IsPushReceive;
    public boolean IsCheerUpReceive;
    public boolean IsAuthComplete;
    public boolean IsUserBodyInfo;


    public String getAT() {
        return AT;
    }

    public String getLSeq() {
        return LSeq;
    }

    public String getNickName() {
        return NickName;
    }

    /**
     * Getter names keep the field's Is prefix, which gives doubled forms such as isIsAuthComplete;
     * renaming a field means renaming its accessors by hand.
     */
    public boolean isIsAuthComplete() {
        return IsAuthComplete;
    }

    public boolean isIsCheerUpReceive() {
        return IsCheerUpReceive;
    }

    public boolean isIsPublic() {
        return IsPublic;
    }

    public boolean isIsPushReceive() {
        return IsPushReceive;
    }

    public boolean isIsUserBodyInfo() {
        return IsUserBodyInfo;
    }

    public void setAT(String AT) {
        this.AT = AT;
    }

    public void setIsAuthComplete(boolean IsAuthComplete) {
        this.IsAuthComplete = IsAuthComplete;
    }

    public void setIsCheerUpReceive(boolean IsCheerUpReceive) {
        this.IsCheerUpReceive = IsCheerUpReceive;
    }

    public void setIsPublic(boolean IsPublic) {
        this.IsPublic = IsPublic;
    }

    public void setIsPushReceive(boolean IsPushReceive) {
        this.IsPushReceive = IsPushReceive;
    }

    public void setIsUserBodyInfo(boolean IsUserBodyInfo) {
        this.IsUserBodyInfo = IsUserBodyInfo;
    }

    public void setLSeq(String LSeq) {
        this.LSeq = LSeq;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }
}
