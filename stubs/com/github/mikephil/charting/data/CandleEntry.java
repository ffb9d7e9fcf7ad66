// Stand-in for MPAndroidChart (not served here): an entry with a low-high range; markers show its high end.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private final float high;
    private final float low;

    /**
     * Takes no open or close, unlike the library's constructor.
     */
    public CandleEntry(float x, float high, float low) {
        super(x, (high + low) / 2f);
        this.high = high;
        this.low = low;
    }

    public float getHigh() {
        return high;
    }
}
