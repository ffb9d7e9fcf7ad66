// Stand-in for Google Maps: the map's controls; kept, the plain map shows none.
package com.google.android.gms.maps;

public final class UiSettings {
    /**
     * The flags are only stored and read back in this stub; in Google Maps they turn the map's
     * controls and gestures on and off.
     */
    private boolean compass, zoomControls, mapToolbar, rotateGestures, scrollGestures, zoomGestures;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isZoomGesturesEnabled() {
        return zoomGestures;
    }

    public boolean isCompassEnabled() {
        return compass;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControls;
    }

    public boolean isMapToolbarEnabled() {
        return mapToolbar;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGestures;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGestures;
    }
}
