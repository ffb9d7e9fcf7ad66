/*
 * Holds a list of shoe UIDs plus the ID, LSeq and AT stored by SyncVersionRequest.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

import java.util.List;

public class ShoesDeleteListRequest extends SyncVersionRequest {

    private List<Long> shoesUIDList;

    public ShoesDeleteListRequest(Context context, String ID, String LSeq, String AT, List<Long> shoesUIDList) {
        super(context, ID, LSeq, AT);
        // Only the list reference is kept, so later changes the caller makes to that list show
        // through in this request.
        this.shoesUIDList = shoesUIDList;
    }

}
