/*
 * Labels an axis whose values are minutes by converting each value to milliseconds and formatting
 * it with AppUtil.formatTime.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtil;

import java.util.HashMap;

public class DurationAxisFormatter extends ValueFormatter {

    Context context;
    HashMap<Integer, Long> timeMap;

    public DurationAxisFormatter(Context context, HashMap<Integer, Long> timeMap){
        this.context=context;
        this.timeMap = timeMap;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // Scaled by 60000 into milliseconds, so 1.5 becomes 90000 before formatTime.
        int millis = (int) (value * 1000 * 60);
        // The float product is cast to int, which caps at Integer.MAX_VALUE instead of wrapping
        // when the value is very large.
        return AppUtil.formatTime(millis,true);
    }
}
