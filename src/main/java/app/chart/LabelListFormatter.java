/*
 * Maps an axis value to the ChartEntry label at that index, and returns an empty string for any
 * index at or past the end of the list.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

import java.util.ArrayList;

import chartdata.ChartEntry;

public class LabelListFormatter extends ValueFormatter {

    Context context;
    ArrayList<ChartEntry> labels;

    public LabelListFormatter(Context context, ArrayList<ChartEntry> labels){
        this.context = context;
        this.labels = labels;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {

        // Truncation picks the index, so 3.9 reads entry 3; only the upper bound is tested before
        // get.
        int position = (int)value;

        if (position<labels.size()) {
            ChartEntry entry = labels.get(position);
            return entry.getLabel();
        } else
            return "";
    }
}
