// Stand-in for MPAndroidChart (not served here): a labelled series of entries with its colours, its value texts
// and the minimum and maximum of its values.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet<T extends Entry> {
    /** Recomputes the minimum and maximum after entries were added or changed. */
    void calcMinMax();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    YAxis.AxisDependency getAxisDependency();

    /** The first colour. */
    int getColor();

    /** The colour of the entry at index; the colours repeat when there are fewer colours than entries. */
    int getColor(int index);

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    void setHighlightEnabled(boolean enabled);

    boolean isHighlightEnabled();

    void setValueFormatter(ValueFormatter formatter);

    ValueFormatter getValueFormatter();

    void setValueTextColor(int color);

    int getValueTextColor();

    /** Size in dp. */
    void setValueTextSize(float size);

    float getValueTextSize();
}
