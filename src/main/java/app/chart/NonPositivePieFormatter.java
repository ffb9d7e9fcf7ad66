package app.chart;

import com.github.mikephil.charting.charts.PieChart;

import m2.e_2;

public class NonPositivePieFormatter extends e_2 {

    public NonPositivePieFormatter(PieChart chart) {
        super(chart);

    }

    @Override
    public String d(float value) {
        // Zero or negative slices get an empty label.
        if (value<=0)
            return "";
        return super.d(value);
    }

}
