/*
 * Password change request that adds one ID, which can be replaced after construction, to the app
 * version data that AppVersionInfo builds from the context.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import app.version.AppVersionInfo;

/**
 * 패스워드 변경 요청
 */
public class ChangePasswordRequest extends AppVersionInfo {

    /**
     * ID
     */
    private String ID;
    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }

    public ChangePasswordRequest(Context context, String ID) {
        super(context);
        this.ID = ID;
    }

}
