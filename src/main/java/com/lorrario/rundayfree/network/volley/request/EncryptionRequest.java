/*
 * Holds an ID and a Data string over RequestBaseV2; only Data has a setter, so no method in this
 * class changes ID after construction.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class EncryptionRequest extends RequestBaseV2 {
    private String ID;
    private String Data;


    public EncryptionRequest(AppData appData, String ID, String Data) {
        super(appData);

        this.ID = ID;
        this.Data = Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
