package app.chart;

import android.content.Context;

public class CeilHundredsFormatter extends m2.f {

    Context context;

    public CeilHundredsFormatter(Context c) {
        this.context = c;
    }

    @Override
    public String a(float value, k2.a_2 axis) {
        // Rounds up to the next hundred: 101 shows as 200, while 100 stays 100.
        return "    " + (int) Math.ceil(value / 100) * 100;
    }
}
