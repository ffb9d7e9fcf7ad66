// Stand-in for MPAndroidChart (not served here): the rectangles of one bar set as values, four floats a bar:
// left, top, right, bottom. In a horizontal chart they come as (y, x) pairs, so that the transformer turns
// them into the same four pixel edges.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {
    public float[] buffer;
    private final boolean horizontal;
    private float barWidth = 1f;
    private int index;

    public BarBuffer(int size, boolean horizontal) {
        this.buffer = new float[size];
        this.horizontal = horizontal;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** Writes each entry's bar: barWidth wide around its x, from 0 to its y. */
    public void feed(IBarDataSet dataSet) {
        int needed = dataSet.getEntryCount() * 4;
        if (buffer.length < needed) {
            buffer = new float[needed];
        }
        index = 0;
        float half = barWidth / 2f;
        // No animation phase scales the y values here, unlike the library, which multiplies them
        // by the animator's phase.
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            BarEntry entry = dataSet.getEntryForIndex(i);
            float x = entry.getX();
            float low = Math.min(entry.getY(), 0f);
            float high = Math.max(entry.getY(), 0f);
            if (horizontal) {
                add(low, x + half, high, x - half);
            } else {
                add(x - half, high, x + half, low);
            }
        }
    }

    private void add(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;
        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    /** The number of floats that the last feed wrote. */
    public int size() {
        return index;
    }
}
