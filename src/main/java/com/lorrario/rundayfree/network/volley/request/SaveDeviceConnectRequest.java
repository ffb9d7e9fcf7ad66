/*
 * Adds a connectDevice string, two token strings and a connectDate to the sync fields. Unlike most
 * requests here, its payload fields are public, so callers can change them after construction.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class SaveDeviceConnectRequest extends RequestBaseSyncV2
{
    public String connectDevice;
    public String token1;
    public String token2;
    public String connectDate;

    public SaveDeviceConnectRequest(AppData appData, String LSeq, String AT, String connectDevice, String token1, String token2, String connectDate)
    {
        super(appData, LSeq, AT);
        this.connectDevice = connectDevice;
        this.token1 = token1;
        this.token2 = token2;
        this.connectDate = connectDate;
    }
}
