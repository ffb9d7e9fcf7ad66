// Stand-in for MPAndroidChart (not served here): maps chart values to pixels of the content area for one y axis.
// The x window is the part of the x axis in view (all of it unless the chart is zoomed or a visible range is
// set). In a horizontal bar chart x runs upwards and y to the right, and value pairs come as (y, x), as the
// bar buffer writes them.
package com.github.mikephil.charting.utils;

/**
 * Unlike MPAndroidChart, which maps points through value, touch and offset matrices and uses a
 * separate horizontal-bar transformer, this stub uses one linear scale set by prepare.
 */
public class Transformer {
    private final ViewPortHandler viewPort;
    private float xMin, xRange = 1f, yMin, yRange = 1f;
    private boolean inverted, horizontal;

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    public void prepare(float xMin, float xRange, float yMin, float yRange, boolean inverted, boolean horizontal) {
        this.xMin = xMin;
        this.xRange = xRange == 0f ? 1f : xRange;
        this.yMin = yMin;
        this.yRange = yRange == 0f ? 1f : yRange;
        this.inverted = inverted;
        this.horizontal = horizontal;
    }

    /** Turns (x, y) value pairs (or (y, x) pairs in a horizontal chart) into pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            float xValue = horizontal ? pts[i + 1] : pts[i];
            float yValue = horizontal ? pts[i] : pts[i + 1];
            float fx = (xValue - xMin) / xRange;
            float fy = (yValue - yMin) / yRange;
            if (inverted) {
                fy = 1f - fy;
            }
            if (horizontal) {
                pts[i] = viewPort.contentLeft() + fy * viewPort.contentWidth();
                pts[i + 1] = viewPort.contentBottom() - fx * viewPort.contentHeight();
            } else {
                pts[i] = viewPort.contentLeft() + fx * viewPort.contentWidth();
                pts[i + 1] = viewPort.contentBottom() - fy * viewPort.contentHeight();
            }
        }
    }

    /** The pixel of the point (x, y), whatever the chart's orientation. */
    public float[] pixelOf(float x, float y) {
        float[] pt = horizontal ? new float[]{y, x} : new float[]{x, y};
        pointValuesToPixel(pt);
        return pt;
    }
}
