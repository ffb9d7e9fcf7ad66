/*
 * Holds a connect device string, two tokens and a connect date string on top of the
 * RequestBaseSyncV2 fields.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class SaveDeviceConnectRequest extends RequestBaseSyncV2 {

    /**
     * These fields are public, so callers can change them after construction.
     */
    public String connectDevice;
    public String token1;
    public String token2;
    public String connectDate;

    public SaveDeviceConnectRequest(Context context, String LSeq, String AT, String connectDevice, String token1, String token2, String connectDate) {
        super(context, LSeq, AT);

        this.connectDevice = connectDevice;
        this.token1 = token1;
        this.token2 = token2;
        this.connectDate = connectDate;
    }

}
