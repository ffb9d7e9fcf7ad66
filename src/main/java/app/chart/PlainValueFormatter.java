/*
 * Labels an axis value with AppUtils.formatDecimal of the raw float, with no padding or
 * truncation, unlike PaddedIntFormatter, which cuts the value to an int first.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtils;

public class PlainValueFormatter extends ValueFormatter {

    Context context;

    public PlainValueFormatter(Context context){
        this.context = context;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {

        return AppUtils.formatDecimal(value);
    }
}
