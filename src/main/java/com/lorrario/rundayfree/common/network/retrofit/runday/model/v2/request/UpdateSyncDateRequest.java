/*
 * Pairs a connectDevice string with an updateDate string over the base LSeq and AT. Both fields
 * are public and can be changed after construction.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateSyncDateRequest extends RequestBaseSyncV2
{
    public String connectDevice;
    public String updateDate;

    public UpdateSyncDateRequest(Context mContext, String LSeq, String AT, String connectDevice, String updateDate)
    {
        super(mContext, LSeq, AT);
        this.connectDevice = connectDevice;
        this.updateDate = updateDate;
    }
}
