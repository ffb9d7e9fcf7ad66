/*
 * Sends a list of shoe UIDs with the SyncVersionRequest ID, LSeq and AT. The list reference itself
 * is kept, so later changes to that list show up here.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

import java.util.List;

public class ShoesDeleteListRequest extends SyncVersionRequest
{
    // 신발 삭제
    private List<Long> shoesUIDList;

    public ShoesDeleteListRequest(Context mContext, String ID, String LSeq, String AT, List<Long> shoesUIDList)
    {
        super(mContext, ID, LSeq, AT);
        this.shoesUIDList = shoesUIDList;
    }
}
