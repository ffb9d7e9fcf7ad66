/*
 * Request carrying an ID and a Data string over RequestBase. Only Data can change after
 * construction, through setData, and neither field has a getter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class EncryptionRequest extends RequestBase {
    private String ID;
    private String Data;

    public EncryptionRequest(Context context, String ID, String data) {
        super(context);
        this.ID = ID;
        this.Data = data;
    }

    public void setData(String data) {
        Data = data;
    }
}
