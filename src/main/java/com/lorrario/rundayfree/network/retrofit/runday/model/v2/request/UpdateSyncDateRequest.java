/*
 * Holds a connect device string and an update date string on top of RequestBaseSyncV2; both fields
 * are public and can be changed after construction.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class UpdateSyncDateRequest extends RequestBaseSyncV2 {

    public String connectDevice;
    public String updateDate;

    public UpdateSyncDateRequest(Context context, String LSeq, String AT, String connectDevice, String updateDate) {
        super(context, LSeq, AT);
        this.connectDevice = connectDevice;
        this.updateDate = updateDate;
    }

}
