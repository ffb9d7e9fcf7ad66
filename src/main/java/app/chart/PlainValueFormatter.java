package app.chart;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtils;

public class PlainValueFormatter extends m2.f {

    Context context;

    public PlainValueFormatter(Context c){
        this.context = c;
    }

    @Override
    public String a(float value, k2.a_2 axis) {

        // The float is formatted as it is, without the int truncation the padded formatters do.
        return AppUtils.formatDecimal(value);
    }
}
