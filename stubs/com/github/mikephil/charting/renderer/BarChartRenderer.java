// Stand-in for MPAndroidChart (not served here): draws each bar set as rectangles in the set's colours (one
// buffer per set), and the value texts above the bars (right of them in a horizontal chart).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * drawHighlighted is not overridden, so highlighted bars get no overlay, unlike the library, which
 * draws one.
 */
public class BarChartRenderer extends DataRenderer {
    protected final BarDataProvider mChart;
    protected BarBuffer[] mBarBuffers;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    private boolean isHorizontal() {
        return mChart instanceof HorizontalBarChart;
    }

    @Override
    public void drawData(Canvas canvas) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        if (mBarBuffers == null || mBarBuffers.length != data.getDataSetCount()) {
            mBarBuffers = new BarBuffer[data.getDataSetCount()];
            for (int i = 0; i < mBarBuffers.length; i++) {
                mBarBuffers[i] = new BarBuffer(data.getDataSetByIndex(i).getEntryCount() * 4, isHorizontal());
            }
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() > 0) {
                drawDataSet(canvas, set, i);
            }
        }
    }

    protected void drawDataSet(Canvas canvas, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        // The animator's phases are never set on the buffer, so animations don't grow the bars as
        // they do in the library.
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);
        float[] b = buffer.buffer;
        for (int j = 0; j + 3 < buffer.size(); j += 4) {
            float left = Math.min(b[j], b[j + 2]), right = Math.max(b[j], b[j + 2]);
            float top = Math.min(b[j + 1], b[j + 3]), bottom = Math.max(b[j + 1], b[j + 3]);
            if (!mViewPortHandler.isInBoundsRight(left) || !mViewPortHandler.isInBoundsLeft(right)
                    || !mViewPortHandler.isInBoundsBottom(top) || !mViewPortHandler.isInBoundsTop(bottom)) {
                continue;
            }
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            canvas.drawRect(left, top, right, bottom, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas canvas) {
        BarData data = mChart.getBarData();
        if (data == null) {
            return;
        }
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize() * mDensity);
            float gap = 4f * mDensity;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float[] pt = trans.pixelOf(entry.getX(), entry.getY());
                if (!mViewPortHandler.isInBoundsLeft(pt[0]) || !mViewPortHandler.isInBoundsRight(pt[0])
                        || !mViewPortHandler.isInBoundsTop(pt[1]) || !mViewPortHandler.isInBoundsBottom(pt[1])) {
                    continue;
                }
                String text = set.getValueFormatter().getFormattedValue(entry.getY());
                if (isHorizontal()) {
                    mValuePaint.setTextAlign(android.graphics.Paint.Align.LEFT);
                    canvas.drawText(text, pt[0] + gap, pt[1] + mValuePaint.getTextSize() / 3f, mValuePaint);
                } else {
                    mValuePaint.setTextAlign(android.graphics.Paint.Align.CENTER);
                    // Text always goes above the value's pixel; the library puts the text of
                    // negative bars below them.
                    canvas.drawText(text, pt[0], pt[1] - gap, mValuePaint);
                }
            }
        }
    }
}
