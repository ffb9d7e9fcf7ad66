/*
 * Holds three boolean settings, for cheer-up receipt, the public flag and push receipt, in public
 * fields with accessors; each reads false when never set.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.response;

import com.lorrario.rundayfree.network.BaseResponse;

public class FriendSettingGetResponse extends BaseResponse {
    /**
     * Unlike AccountLoginResponse, these fields start with a lowercase is, so the getters share
     * the field names and the setters drop the prefix, as in setPublic.
     */
    public boolean isCheerUpReceive;
    public boolean isPublic;
    public boolean isPushReceive;

    public boolean isCheerUpReceive() {
        return isCheerUpReceive;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public boolean isPushReceive() {
        return isPushReceive;
    }

    public void setCheerUpReceive(boolean cheerUpReceive) {
        isCheerUpReceive = cheerUpReceive;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setPushReceive(boolean pushReceive) {
        isPushReceive = pushReceive;
    }
}
