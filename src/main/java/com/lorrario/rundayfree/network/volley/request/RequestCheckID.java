/*
 * Carries one ID string with the common fields but no LSeq or AT.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class RequestCheckID extends RequestBaseV2
{
    public RequestCheckID(AppData appData, String ID) {
        super(appData);
        this.ID = ID;
    }

    private String ID;
}
