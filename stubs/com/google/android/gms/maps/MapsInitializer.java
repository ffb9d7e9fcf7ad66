// Stand-in for Google Maps: nothing to set up for the plain map of this build.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /**
     * Always 0 in this stub; Google Maps can return an error code.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
