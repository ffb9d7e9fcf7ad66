package app.chart;

import android.content.Context;

public class IndentedIntFormatter extends m2.f {

    Context context;

    public IndentedIntFormatter(Context c){
        this.context = c;
    }

    @Override
    public String a(float value, k2.a_2 axis) {
        // Four spaces pad the label, and the cast truncates 7.9 to 7.
        return "    " + (int)value;
    }
}
