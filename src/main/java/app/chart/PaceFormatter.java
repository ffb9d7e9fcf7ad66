package app.chart;

import android.content.Context;

import com.lorrario.rundayfree.common.util.LocationUtil;

public class PaceFormatter extends m2.f {

    Context context;

    public PaceFormatter(Context c) {
        this.context = c;
    }


    @Override
    public String a(float value, k2.a_2 axis) {

        // Same call and flags as PaceOffsetFormatter, but applied to the raw value.
        return "  " + LocationUtil.formatPaceOrSpeed(false, false, value);
    }
}
