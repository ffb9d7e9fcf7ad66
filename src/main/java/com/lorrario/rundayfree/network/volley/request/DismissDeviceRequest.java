/*
 * Adds a connectDevice string to RequestBaseSyncV2; because the field is public, it can be changed
 * directly after the constructor sets it.
 */
package com.lorrario.rundayfree.network.volley.request;

import com.lorrario.rundayfree.AppData;

public class DismissDeviceRequest extends RequestBaseSyncV2 {

    public String connectDevice;

    public DismissDeviceRequest(AppData appData, String UUTC, String SyncVers, String connectDevice) {
        super(appData, UUTC, SyncVers);

        this.connectDevice = connectDevice;
    }
}
