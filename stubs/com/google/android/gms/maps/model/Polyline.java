// Stand-in for Google Maps: a line on the map; it keeps its points and look, drawn by the MapView stand-in.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final Runnable onChange;
    private List<LatLng> points;
    private float width;
    private final int color;
    private final boolean visible;
    private Cap startCap = new Cap();
    private Cap endCap = new Cap();
    private int jointType = JointType.DEFAULT;

    public Polyline(PolylineOptions options, Runnable onChange) {
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.visible = options.visible;
        this.onChange = onChange;
    }

    /** A copy, as the real one hands out. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        onChange.run();
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
        onChange.run();
    }

    public int getColor() {
        return color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setStartCap(Cap cap) {
        this.startCap = cap;
    }

    public void setEndCap(Cap cap) {
        this.endCap = cap;
    }

    public boolean hasRoundCaps() {
        return startCap instanceof RoundCap || endCap instanceof RoundCap;
    }

    /**
     * The joint type is stored but never read, so drawing ignores it, while Google Maps draws
     * bevel or round joints.
     */
    public void setJointType(int jointType) {
        this.jointType = jointType;
    }
}
