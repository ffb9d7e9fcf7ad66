/*
 * Holds a single ID value beside whatever RequestBase keeps from the context; no login sequence or
 * AT is included.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import com.lorrario.rundayfree.network.RequestBase;

public class RequestCheckID extends RequestBase{

    private String ID;

    public RequestCheckID(Context context,
                          String ID) {
        super(context);

        this.ID = ID;
    }
}
