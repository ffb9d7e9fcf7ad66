/*
 * Labels an axis value rounded up to the next hundred, after four leading spaces.
 */
package app.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import android.content.Context;

public class CeilHundredsFormatter extends ValueFormatter {

    Context context;

    public CeilHundredsFormatter(Context context) {
        this.context = context;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // For example, 250 gives 2.5, which ceils to 3 and becomes 300; -150 gives -100.
        return "    " + (int) Math.ceil(value / 100) * 100;
    }
}
