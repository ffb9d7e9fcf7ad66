// Stand-in for MPAndroidChart (not served here): what a line chart offers to its renderer and fill formatters.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Transformer;

public interface LineDataProvider {
    LineData getLineData();

    /** The lowest value that the y axes show. */
    float getYChartMin();

    /** The highest value that the y axes show. */
    float getYChartMax();

    Transformer getTransformer(YAxis.AxisDependency axis);
}
