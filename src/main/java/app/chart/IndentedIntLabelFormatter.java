package app.chart;

import android.content.Context;

public class IndentedIntLabelFormatter extends m2.f {

    Context context;

    public IndentedIntLabelFormatter(Context c){
        this.context = c;
    }

    @Override
    public String a(float value, k2.a_2 axis) {
        // Four spaces and the value truncated toward zero, so -2.5 shows as -2.
        return "    " + (int)value;
    }
}
