// Stand-in for MPAndroidChart (not served here): easing curves handed to the chart's animate calls.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction EaseInOutQuad = t -> t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);

    public static final EasingFunction EaseInCubic = t -> t * t * t;
}
