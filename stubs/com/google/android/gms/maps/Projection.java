// Stand-in for Google Maps: turns a point into screen pixels (Web Mercator around the camera's target).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** Pixel position at zoom 0 (a 256 px world). */
    static double[] world(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        double x = (p.longitude + 180.0) / 360.0 * 256.0;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256.0;
        return new double[] {x, y};
    }

    /**
     * Tilt and bearing of the camera are ignored here, while Google Maps takes both into account
     * when it projects a point.
     */
    public Point toScreenLocation(LatLng point) {
        double scale = Math.pow(2, camera.zoom);
        double[] p = world(point);
        double[] c = world(camera.target);
        return new Point((int) Math.round((p[0] - c[0]) * scale + width / 2.0),
                (int) Math.round((p[1] - c[1]) * scale + height / 2.0));
    }
}
