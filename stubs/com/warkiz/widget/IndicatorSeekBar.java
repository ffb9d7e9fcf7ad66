// Stand-in for IndicatorSeekBar (not served here): Android's SeekBar (0..100) with ticks; the tick count comes
// from the layout attribute isb_ticks_count, and the thumb position is the nearest tick.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar here, with its methods; the library's IndicatorSeekBar extends View.
 */
public class IndicatorSeekBar extends SeekBar {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private final int tickCount;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only isb_ticks_count is read; the library also reads attributes such as isb_max and
        // isb_min.
        tickCount = attrs == null ? 0 : attrs.getAttributeIntValue(APP_NS, "isb_ticks_count", 0);
        setMax(100);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onSeeking(new SeekParams(IndicatorSeekBar.this, progress, thumbPosition(progress), fromUser));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    private int thumbPosition(int progress) {
        if (tickCount < 2) {
            return 0;
        }
        return Math.round(progress * (tickCount - 1) / (float) getMax());
    }

    public int getTickCount() {
        return tickCount;
    }

    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    public void setThumbDrawable(android.graphics.drawable.Drawable drawable) {
        setThumb(drawable);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }
}
