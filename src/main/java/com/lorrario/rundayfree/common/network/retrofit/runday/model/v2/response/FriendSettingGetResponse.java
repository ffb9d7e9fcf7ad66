/*
 * Holds three public settings flags with accessors. Because the fields start with is, the getters
 * share the field names, as in isPublic() returning isPublic, and the setters drop the prefix, as
 * in setPublic.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response;

import app.version.ApiResponse;

public class FriendSettingGetResponse extends ApiResponse {
    // 설정 사용자 이름 앱 공개 여부
    public boolean isPublic;
    // 설정 푸시 수신 여부
    public boolean isPushReceive;
    // 설정 응원 수신 여부
    public boolean isCheerUpReceive;

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isPushReceive() {
        return isPushReceive;
    }

    public boolean isCheerUpReceive() {
        return isCheerUpReceive;
    }

    /**
     * The parameter is named aPublic because public is a Java keyword and cannot be a name.
     */
    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setPushReceive(boolean pushReceive) {
        isPushReceive = pushReceive;
    }

    public void setCheerUpReceive(boolean cheerUpReceive) {
        isCheerUpReceive = cheerUpReceive;
    }
}
