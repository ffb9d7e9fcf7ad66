/*
 * Marker that rounds the value to two decimals with AppUtils.roundDecimal, then formats that
 * result with AppUtils.formatDecimal.
 */
package app.chart.marker;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtils;

public class DecimalMarkerView extends ChartMarkerView {
    public DecimalMarkerView(Context context) {
        super(context);
    }

    @Override
    protected String formatValue(float value) {
        return AppUtils.formatDecimal(AppUtils.roundDecimal(value,2));
    }

}
