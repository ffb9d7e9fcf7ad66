package app.chart.marker;

import android.content.Context;

/**
 * Marker that prints the value with two decimals in the default locale, so 3.14159 shows as
 * "3.14".
 */
public class TwoDecimalMarkerView extends ChartMarkerView {
    boolean flag;
    public TwoDecimalMarkerView(Context context,boolean flag) {
        super(context);
        this.flag = flag;
    }

    @Override
    protected String formatValue(float value) {
        return String.format("%.2f", value);
    }

}
