// Stand-in for MPAndroidChart (not served here): the chart's animator. Charts here draw their final state at
// once, so the animate calls only redraw and the animator holds no phase.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
}
