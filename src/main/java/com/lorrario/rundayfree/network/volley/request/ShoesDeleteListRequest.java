/*
 * Holds a list of shoe UIDs. The list reference itself is stored, so any later change the caller
 * makes to that list shows up here.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

import java.util.List;

public class ShoesDeleteListRequest extends SyncVersionRequest
{
    private List<Long> shoesUIDList;
    public ShoesDeleteListRequest(AppData appData, String ID, String LSeq, String AT, List<Long> shoesUIDList)
    {
        super(appData, ID, LSeq, AT);
        this.shoesUIDList = shoesUIDList;
    }
}
