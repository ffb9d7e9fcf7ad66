// Stand-in for Google Maps: map options; kept, not acted on by the plain map.
package com.google.android.gms.maps;

public final class GoogleMapOptions {
    private boolean mapToolbarEnabled;

    public GoogleMapOptions mapToolbarEnabled(boolean enabled) {
        // Stored but never read, unlike Google Maps.
        this.mapToolbarEnabled = enabled;
        return this;
    }
}
