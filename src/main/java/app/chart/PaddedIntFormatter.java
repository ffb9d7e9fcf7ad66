/*
 * Labels an axis value with two leading spaces and AppUtils.formatDecimal of its integer part;
 * truncation comes before formatting, so 1234.9 is passed on as 1234.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtils;

public class PaddedIntFormatter extends ValueFormatter {


    Context context;

    public PaddedIntFormatter(Context context){
        this.context = context;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return "  " + AppUtils.formatDecimal((int)value);
    }
}
