// Stand-in for MPAndroidChart (not served here): shows a pie slice's value as a percentage with one decimal.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("###,###,##0.0");
    private final PieChart chart;

    public PercentFormatter(PieChart chart) {
        this.chart = chart;
    }

    /** 12.345 gives "12.3 %"; without percent values in the chart, the plain number. */
    @Override
    public String getFormattedValue(float value) {
        String text = format.format(value);
        // Unlike this, the library's getFormattedValue always appends " %".
        return chart == null || chart.isUsePercentValuesEnabled() ? text + " %" : text;
    }
}
