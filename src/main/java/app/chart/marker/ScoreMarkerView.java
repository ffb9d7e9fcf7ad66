/*
 * Marker that truncates the value to an int and puts it in place of "{85}" in a localized text, so
 * 88.6 supplies "88".
 */
package app.chart.marker;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtilKt;

public class ScoreMarkerView extends ChartMarkerView {
    public ScoreMarkerView(Context context) {
        super(context);
    }

    @Override
    protected String formatValue(float value) {
        return AppUtilKt.getLocalizedText(context,5543).replace("{85}",(int)value +"");
    }

}
