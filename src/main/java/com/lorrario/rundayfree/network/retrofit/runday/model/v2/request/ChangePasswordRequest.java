/*
 * Request holding only a user ID on top of RequestBase. The constructor stores userId in ID, and
 * the accessors let that value be read or replaced afterwards.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class ChangePasswordRequest extends RequestBase {
    private String ID;

    public ChangePasswordRequest(Context context, String userId) {
        super(context);
        ID = userId;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
