package app.chart;

import android.content.Context;

import com.lorrario.rundayfree.common.util.AppUtils;

public class PaddedIntFormatter extends m2.f {


    Context context;

    public PaddedIntFormatter(Context c){
        this.context = c;
    }

    @Override
    public String a(float value, k2.a_2 axis) {
        return "  " + AppUtils.formatDecimal((int)value);
    }
}
