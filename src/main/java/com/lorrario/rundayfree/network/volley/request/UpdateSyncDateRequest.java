/*
 * Adds public connectDevice and updateDate strings to the sync fields, so callers can reassign
 * either one after construction.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class UpdateSyncDateRequest extends RequestBaseSyncV2
{
    public String connectDevice;
    public String updateDate;
    public UpdateSyncDateRequest(AppData appData, String LSeq, String AT, String connectDevice, String updateDate)
    {
        super(appData, LSeq, AT);
        this.connectDevice = connectDevice;
        this.updateDate = updateDate;
    }
}
