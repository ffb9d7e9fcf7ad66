// Stand-in for IndicatorSeekBar (not served here): where the thumb is.
package com.warkiz.widget;

public class SeekParams {
    public final IndicatorSeekBar seekBar;
    public final int progress;
    public final int thumbPosition;
    public final boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar, int progress, int thumbPosition, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.thumbPosition = thumbPosition;
        this.fromUser = fromUser;
    }
}
