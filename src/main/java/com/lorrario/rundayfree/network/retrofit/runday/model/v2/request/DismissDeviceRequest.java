/*
 * Request naming one device through the public string connectDevice, which is set after
 * RequestBaseSyncV2 receives context, ID and data key.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class DismissDeviceRequest extends RequestBaseSyncV2 {
    public String connectDevice;

    public DismissDeviceRequest(Context context, String ID, String dataKey, String connectDevice) {
        super(context, ID, dataKey);
        this.connectDevice = connectDevice;
    }
}
