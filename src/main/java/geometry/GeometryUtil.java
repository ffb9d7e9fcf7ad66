/*
 * Point-in-triangle test on PointF coordinates, built on the sign of a 2D cross product for each
 * edge.
 */
package geometry;

import android.graphics.PointF;

/**
 * Plane geometry for touch hit tests.
 */
public class GeometryUtil {

    /**
     * Whether p lies inside the triangle a-b-c or on its edges, whichever way the corners wind.
     */
    public static boolean isInTriangle(PointF p, PointF a, PointF b, PointF c) {
        float d1 = cross(p, a, b);
        float d2 = cross(p, b, c);
        float d3 = cross(p, c, a);
        boolean hasNegative = d1 < 0 || d2 < 0 || d3 < 0;
        boolean hasPositive = d1 > 0 || d2 > 0 || d3 > 0;
        // Mixed signs put p outside one edge, and a zero counts as lying on it. E.g. a(0,0),
        // b(2,0), c(0,2), p(0.5,0.5) gives 1, 2 and 1, so true.
        return !(hasNegative && hasPositive);
    }

    /** The z part of (p - b) x (a - b): its sign tells on which side of the line a-b p lies. */
    private static float cross(PointF p, PointF a, PointF b) {
        return (p.x - b.x) * (a.y - b.y) - (a.x - b.x) * (p.y - b.y);
    }
}
