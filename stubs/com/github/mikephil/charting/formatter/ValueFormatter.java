// Stand-in for MPAndroidChart (not served here): turns values into the texts drawn on bars, points and slices
// (getFormattedValue) and on the axes (getAxisLabel, by default the same text). Subclasses override either.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    /** Whole numbers without decimals, others with one, e.g. 12 gives "12" and 2.25 gives "2.3". */
    public String getFormattedValue(float value) {
        // The library's default is String.valueOf(value), so 12 gives "12.0" there.
        if (value == Math.rint(value) && !Float.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
