// Stand-in for MPAndroidChart (not served here): finds the value nearest to a touch point.
package com.github.mikephil.charting.highlight;

public interface IHighlighter {
    /** The highlight of the entry nearest to the pixel (x, y) along the x axis, or null when the chart is empty. */
    Highlight getHighlight(float x, float y);
}
