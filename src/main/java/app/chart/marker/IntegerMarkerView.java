/*
 * Marker that casts the value to int, which truncates toward zero, so 7.9 shows as "7" and -2.5 as
 * "-2".
 */
package app.chart.marker;

import android.content.Context;

public class IntegerMarkerView extends ChartMarkerView {
    boolean flag;

    public IntegerMarkerView(Context context,boolean flag) {
        super(context);
        this.flag = flag;
    }

    @Override
    protected String formatValue(float value) {
        return String.format("%d", (int)value);
    }

}
