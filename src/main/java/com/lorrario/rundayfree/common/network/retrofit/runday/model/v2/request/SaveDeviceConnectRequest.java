/*
 * Records a device connection: connectDevice, token1, token2 and connectDate, all strings, with
 * the base LSeq and AT. Unlike most request fields here, these are public, so callers can change
 * them after construction.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class SaveDeviceConnectRequest extends RequestBaseSyncV2
{
    public String connectDevice;
    public String token1;
    public String token2;
    public String connectDate;

    public SaveDeviceConnectRequest(Context mContext, String LSeq, String AT, String connectDevice, String token1, String token2, String connectDate)
    {
        super(mContext, LSeq, AT);
        this.connectDevice = connectDevice;
        this.token1 = token1;
        this.token2 = token2;
        this.connectDate = connectDate;
    }
}
