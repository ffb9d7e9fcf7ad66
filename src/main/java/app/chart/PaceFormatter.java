/*
 * Labels an axis value with LocationUtil.formatPaceOrSpeed, both flags false, after two leading
 * spaces; the raw float is passed on without rounding.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

import com.lorrario.rundayfree.common.util.LocationUtil;

public class PaceFormatter extends ValueFormatter {

    Context context;

    public PaceFormatter(Context context) {
        this.context = context;
    }


    @Override
    public String getAxisLabel(float value, AxisBase axis) {

        return "  " + LocationUtil.formatPaceOrSpeed(false, false, value);
    }
}
