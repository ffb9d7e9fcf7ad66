// Stand-in for MPAndroidChart (not served here): draws the pie's slices in the set's colours (each slice's sweep
// its share of the total, with the slice gap left out), the hole and its half-clear ring, and each slice's
// value text (its percentage when the chart uses percent values) and label.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Unlike MPAndroidChart, this renderer draws no highlighted slice and does not apply the
 * animator's phase, so slices appear at full size straight away instead of growing as the chart
 * animates.
 */
public class PieChartRenderer extends DataRenderer {
    private final PieChart mChart;

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    private float radius(PieDataSet set) {
        float size = Math.min(mViewPortHandler.contentWidth(), mViewPortHandler.contentHeight());
        return Math.max(0f, size / 2f - set.getSelectionShift() * mDensity);
    }

    private static float total(PieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.max(0f, set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    @Override
    public void drawData(Canvas canvas) {
        PieDataSet set = mChart.getData() == null ? null : mChart.getData().getDataSet();
        float total = set == null ? 0f : total(set);
        if (total <= 0f) {
            return;
        }
        float cx = (mViewPortHandler.contentLeft() + mViewPortHandler.contentRight()) / 2f;
        float cy = (mViewPortHandler.contentTop() + mViewPortHandler.contentBottom()) / 2f;
        float r = radius(set);
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        int visibleSlices = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getValue() > 0f) {
                visibleSlices++;
            }
        }
        float gapAngle = visibleSlices > 1 && r > 0f ? (float) Math.toDegrees(set.getSliceSpace() * mDensity / r) : 0f;
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.max(0f, set.getEntryForIndex(i).getValue()) / total * 360f;
            if (sweep > 0f) {
                mRenderPaint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gapAngle / 2f, Math.max(0f, sweep - gapAngle), true, mRenderPaint);
            }
            angle += sweep;
        }
        // The hole and its ring are drawn here together with the slices, and no centre text is
        // drawn; MPAndroidChart draws the hole and the centre text in drawExtras.
        if (mChart.isDrawHoleEnabled()) {
            if (mChart.getTransparentCircleRadius() > mChart.getHoleRadius()) {
                mRenderPaint.setColor(mChart.getHoleColor());
                mRenderPaint.setAlpha(100);
                canvas.drawCircle(cx, cy, r * mChart.getTransparentCircleRadius() / 100f, mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
            mRenderPaint.setColor(mChart.getHoleColor());
            canvas.drawCircle(cx, cy, r * mChart.getHoleRadius() / 100f, mRenderPaint);
        }
    }

    @Override
    public void drawValues(Canvas canvas) {
        PieDataSet set = mChart.getData() == null ? null : mChart.getData().getDataSet();
        float total = set == null ? 0f : total(set);
        if (total <= 0f) {
            return;
        }
        float cx = (mViewPortHandler.contentLeft() + mViewPortHandler.contentRight()) / 2f;
        float cy = (mViewPortHandler.contentTop() + mViewPortHandler.contentBottom()) / 2f;
        float r = radius(set);
        float inner = mChart.isDrawHoleEnabled() ? r * mChart.getHoleRadius() / 100f : 0f;
        // Values always sit midway between the hole and the rim, because the set's value position
        // settings are never read, unlike MPAndroidChart, which can place them outside the slice.
        float textRadius = (r + inner) / 2f;
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(mChart.getEntryLabelColor());
        labelPaint.setTextSize(mChart.getEntryLabelTextSize() * mDensity);
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(set.getValueTextSize() * mDensity);
        float angle = mChart.getRotationAngle();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = Math.max(0f, entry.getValue()) / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (textRadius * Math.cos(middle));
            float y = cy + (float) (textRadius * Math.sin(middle));
            if (set.isDrawValuesEnabled()) {
                float value = mChart.isUsePercentValuesEnabled() ? entry.getValue() / total * 100f : entry.getValue();
                canvas.drawText(set.getValueFormatter().getFormattedValue(value), x, y, mValuePaint);
            }
            if (mChart.isDrawEntryLabelsEnabled() && entry.getLabel() != null) {
                canvas.drawText(entry.getLabel(), x, y + labelPaint.getFontSpacing(), labelPaint);
            }
            angle += sweep;
        }
    }
}
