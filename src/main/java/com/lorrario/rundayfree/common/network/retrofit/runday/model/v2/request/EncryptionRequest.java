/*
 * Pairs an ID and a data string with the AppVersionInfo base; only Data can be replaced after
 * construction, through setData.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import app.version.AppVersionInfo;

public class EncryptionRequest extends AppVersionInfo {

    private String ID;

    private String Data;

    public EncryptionRequest(Context context, String ID, String Data) {

        super(context);
        this.ID = ID;
        this.Data = Data;

    }

    public void setData(String data) {
        Data = data;
    }
}
