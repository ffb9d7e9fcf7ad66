/*
 * Marker that shows the base minus the plotted value, formatted by LocationUtil.formatPaceOrSpeed
 * with the useMiles choice. For example, a base of 10 and a value of 3 give 7.
 */
package app.chart.marker;

import android.content.Context;

import com.lorrario.rundayfree.common.util.LocationUtil;

public class LocationMarkerView extends ChartMarkerView {
    boolean useMiles;
    double baseValue;

    public LocationMarkerView(Context context,boolean useMiles,double base) {
        super(context);
        this.useMiles = useMiles;
        this.baseValue = base;
    }

    @Override
    protected String formatValue(float value) {
        return LocationUtil.formatPaceOrSpeed(useMiles,false,baseValue - value);
    }

}
