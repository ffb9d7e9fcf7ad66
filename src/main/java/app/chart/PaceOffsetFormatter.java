/*
 * Labels each axis value by how far it lies below a fixed target, floored to a whole number and
 * formatted with LocationUtil.formatPaceOrSpeed.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

import com.lorrario.rundayfree.common.util.LocationUtil;

public class PaceOffsetFormatter extends ValueFormatter {

    Context context;
    double targetValue;

    public PaceOffsetFormatter(Context context, double target){
        this.context=context;
        this.targetValue = target;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // Floor rounds toward negative infinity. With target 300, a value of 299.5 gives 0 and the
        // fixed "0'00''" label, while 300.5 gives -1, not 0.
        double offset = Math.floor((targetValue - value));

        if ((int)offset==0)
            return "0'00''";

        return LocationUtil.formatPaceOrSpeed(false, false, Math.floor((targetValue - value)));
    }
}
