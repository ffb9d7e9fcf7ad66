package app.chart;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtils;

public class DecimalValueFormatter extends m2.f {

    Context context;

    public DecimalValueFormatter(Context c) {
        this.context = c;
    }

    @Override
    public String a(float value, k2.a_2 axis) {
        return String.valueOf(AppUtils.floorDecimal(value,2));
    }
}
