/*
 * Formats pie slice values as percentages through PercentFormatter, but returns an empty label for
 * zero and negative values so those slices show no text.
 */
package app.chart;

import com.github.mikephil.charting.charts.PieChart;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class NonPositivePieFormatter extends PercentFormatter {

    public NonPositivePieFormatter(PieChart chart) {
        super(chart);

    }

    @Override
    public String getFormattedValue(float value) {
        if (value<=0)
            return "";
        return super.getFormattedValue(value);
    }

}
