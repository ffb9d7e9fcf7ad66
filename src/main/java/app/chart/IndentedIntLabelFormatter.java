/*
 * Labels an axis value as four spaces plus its integer part; truncation toward zero turns 12.9
 * into 12 and -0.7 into 0.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

public class IndentedIntLabelFormatter extends ValueFormatter {

    Context context;

    public IndentedIntLabelFormatter(Context context){
        this.context = context;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return "    " + (int)value;
    }
}
