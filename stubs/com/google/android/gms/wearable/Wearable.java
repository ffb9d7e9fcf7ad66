// Stand-in for Google Play services Wearable (com.google.android.gms.wearable.Wearable): a watch is a device and is
// not rebuilt, so the clients it hands out see no watch.
package com.google.android.gms.wearable;

import android.content.Context;

public final class Wearable {
    private Wearable() {
    }

    public static CapabilityClient getCapabilityClient(Context context) {
        return new CapabilityClient();
    }

    public static MessageClient getMessageClient(Context context) {
        return new MessageClient();
    }
}
