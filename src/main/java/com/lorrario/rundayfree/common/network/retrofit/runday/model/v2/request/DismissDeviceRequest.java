/*
 * Device dismissal request: the macAddress argument is stored in the public connectDevice field
 * beside the UUID and session token.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request;

import android.content.Context;

public class DismissDeviceRequest extends RequestBaseSyncV2 {
    public String connectDevice;

    public DismissDeviceRequest(Context context, String UUID, String sessionToken, String macAddress) {
        super(context, UUID, sessionToken);
        this.connectDevice = macAddress;
    }

}
