// Stand-in for Google Maps: makes camera moves; fitting a box uses the Web Mercator scale of 256 px per tile.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, w, h) -> position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate((current, w, h) -> new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    /**
     * Google Maps throws if the map has not been laid out yet. Here a zero-sized view shrinks the
     * room to 1 px, so the zoom simply clamps to 2.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, w, h) -> {
            double[] sw = Projection.world(bounds.southwest);
            double[] ne = Projection.world(bounds.northeast);
            double spanX = Math.max(Math.abs(ne[0] - sw[0]), 1e-9);
            double spanY = Math.max(Math.abs(ne[1] - sw[1]), 1e-9);
            double roomX = Math.max(w - 2 * padding, 1);
            double roomY = Math.max(h - 2 * padding, 1);
            float zoom = (float) (Math.log(Math.min(roomX / spanX, roomY / spanY)) / Math.log(2));
            zoom = Math.max(2f, Math.min(21f, zoom));
            return new CameraPosition(bounds.center, zoom, current.tilt, current.bearing);
        });
    }
}
