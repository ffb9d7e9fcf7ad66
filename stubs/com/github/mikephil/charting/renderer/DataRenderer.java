// Stand-in for MPAndroidChart (not served here): draws a chart's data; the chart draws axes, legend and marker.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * drawValues and drawHighlighted have empty bodies here, so a renderer that doesn't override them
 * draws nothing; in the library both are abstract.
 */
public abstract class DataRenderer {
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Pixels per dp, for the sizes that data sets give in dp. */
    protected final float mDensity = Resources.getSystem().getDisplayMetrics().density;

    protected DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public abstract void drawData(Canvas canvas);

    /** Value texts, drawn over the data. */
    public void drawValues(Canvas canvas) {
    }

    /** Highlight lines of the highlighted values. */
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
    }
}
