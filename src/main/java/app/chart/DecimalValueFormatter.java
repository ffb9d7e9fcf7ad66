/*
 * Labels an axis value with String.valueOf of AppUtils.floorDecimal(value, 2), with no padding;
 * the Context field is kept but the label does not read it.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtils;

public class DecimalValueFormatter extends ValueFormatter {

    Context context;

    public DecimalValueFormatter(Context context) {
        this.context = context;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        return String.valueOf(AppUtils.floorDecimal(value,2));
    }
}
