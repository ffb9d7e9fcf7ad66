// Stand-in for MPAndroidChart (not served here): a bar chart view (see BarLineChartBase and BarChartRenderer).
// Fitted bars get half a bar of room at both ends of the x axis.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> implements BarDataProvider {
    private boolean fitBars;
    private boolean drawBarShadow;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** Kept for the callers; the bars here are drawn without a shadow. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    @Override
    protected float xSpace() {
        return fitBars && mData != null ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected boolean includeZero() {
        return true;
    }

    /** Groups the sets' bars side by side (see BarData.groupBars). */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Without data this stub does nothing, where the library throws a RuntimeException.
        if (mData != null) {
            mData.groupBars(fromX, groupSpace, barSpace);
            notifyDataSetChanged();
        }
    }
}
