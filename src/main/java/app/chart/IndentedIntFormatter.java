/*
 * Labels an axis value as its integer part after four spaces; the cast truncates toward zero, so
 * 12.9 shows 12 and -0.7 shows 0.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

public class IndentedIntFormatter extends ValueFormatter {

    Context context;

    public IndentedIntFormatter(Context context){
        this.context = context;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return "    " + (int)value;
    }
}
