/*
 * Holds just an ID on top of RequestBaseV2, and setID overwrites the value the constructor stored.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class ChangePasswordRequest extends RequestBaseV2 {
    private String ID;


    public ChangePasswordRequest(AppData appData, String ID) {
        super(appData);

        this.ID = ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
