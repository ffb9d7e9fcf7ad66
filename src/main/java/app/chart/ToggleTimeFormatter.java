/*
 * Labels an axis in one of two modes chosen through setTimeMode. By default the value goes through
 * AppUtils.formatDecimal. In time mode the value becomes a key into timeMap, and the stored long
 * is formatted with AppUtil.formatTime.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;

import java.util.HashMap;

import logging.Logger;

public class ToggleTimeFormatter extends ValueFormatter {

    Context context;
    boolean useMiles;
    HashMap<Integer, Long> timeMap;
    boolean timeMode;

    public ToggleTimeFormatter(Context context, boolean useMiles, HashMap<Integer, Long> timeMap) {
        this.context = context;
        this.useMiles = useMiles;
        this.timeMap = timeMap;
    }


    @Override
    public String getAxisLabel(float value, AxisBase axis) {

        if (timeMode) {
            // Keys are the value times 1000, truncated to an int, so 1.5 looks up 1500; a missing
            // key formats 0, where unboxing a null from get would throw.
            int key = (int) (value * 1000);
            Logger.log("getTime() : " + key);
            return AppUtil.formatTime((int) (timeMap.containsKey(key) ? timeMap.get(key) : 0L), true);
        } else
            return AppUtils.formatDecimal(value);


    }

    public void setTimeMode(boolean timeMode) {
        this.timeMode = timeMode;
    }
}
