/*
 * Maps an axis value to the label of the ChartEntry at that index, or an empty string outside the
 * list.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

import java.util.ArrayList;

import chartdata.ChartEntry;

public class BoundedLabelFormatter extends ValueFormatter {

    Context context;
    ArrayList<ChartEntry> labels;

    public BoundedLabelFormatter(Context context, ArrayList<ChartEntry> labels){
        this.context = context;
        this.labels = labels;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {

        // The cast truncates toward zero, so 2.7 reads index 2, and -0.5 becomes 0 and still shows
        // the first label.
        int position = (int)value;

        //최소값보다는 크고, 최대값보다 작을 경우만 표시.
        if (position >= 0 && position < labels.size()) {
            return labels.get(position).getLabel();
        } else {
            return "";
        }
    }
}
