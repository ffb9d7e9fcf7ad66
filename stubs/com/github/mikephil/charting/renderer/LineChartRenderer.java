// Stand-in for MPAndroidChart (not served here): draws each line set as a straight or smoothed path in its
// colour, with the filled area down to the fill formatter's position (the chart's lowest value without one),
// the circles, the value texts, and the highlight lines of highlighted points.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChartRenderer extends DataRenderer {
    protected final LineDataProvider mChart;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** The pixels of the set's points, two floats a point. */
    private float[] pixels(ILineDataSet set) {
        float[] pts = new float[set.getEntryCount() * 2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry entry = set.getEntryForIndex(i);
            pts[2 * i] = entry.getX();
            pts[2 * i + 1] = entry.getY();
        }
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        for (int i = 0; i < set.getEntryCount(); i++) {
            float[] pt = trans.pixelOf(pts[2 * i], pts[2 * i + 1]);
            pts[2 * i] = pt[0];
            pts[2 * i + 1] = pt[1];
        }
        return pts;
    }

    private static Path linePath(float[] pts, boolean cubic) {
        Path path = new Path();
        path.moveTo(pts[0], pts[1]);
        int n = pts.length / 2;
        for (int i = 1; i < n; i++) {
            if (cubic) {
                int prev = Math.max(i - 2, 0), next = Math.min(i + 1, n - 1);
                float c1x = pts[2 * (i - 1)] + (pts[2 * i] - pts[2 * prev]) * 0.2f;
                float c1y = pts[2 * (i - 1) + 1] + (pts[2 * i + 1] - pts[2 * prev + 1]) * 0.2f;
                float c2x = pts[2 * i] - (pts[2 * next] - pts[2 * (i - 1)]) * 0.2f;
                float c2y = pts[2 * i + 1] - (pts[2 * next + 1] - pts[2 * (i - 1) + 1]) * 0.2f;
                path.cubicTo(c1x, c1y, c2x, c2y, pts[2 * i], pts[2 * i + 1]);
            } else {
                path.lineTo(pts[2 * i], pts[2 * i + 1]);
            }
        }
        return path;
    }

    @Override
    public void drawData(Canvas canvas) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet iSet : data.getDataSets()) {
            if (iSet.getEntryCount() == 0) {
                continue;
            }
            LineDataSet set = (LineDataSet) iSet;
            // Points are taken at full animation phase; the library scales them by the animator's
            // phases.
            float[] pts = pixels(set);
            boolean cubic = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER;
            Path path = linePath(pts, cubic);
            if (set.isDrawFilledEnabled() && pts.length >= 4) {
                // Without a formatter this fills down to the chart's lowest value; the library's
                // default formatter fills to zero when the set has values on both sides of zero.
                float fillValue = set.getFillFormatter() != null
                        ? set.getFillFormatter().getFillLinePosition(set, mChart) : mChart.getYChartMin();
                Transformer trans = mChart.getTransformer(set.getAxisDependency());
                float fillY = trans.pixelOf(set.getEntryForIndex(0).getX(), fillValue)[1];
                Path fill = new Path(path);
                fill.lineTo(pts[pts.length - 2], fillY);
                fill.lineTo(pts[0], fillY);
                fill.close();
                mRenderPaint.setColor(set.getFillColor());
                mRenderPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, mRenderPaint);
                mRenderPaint.setAlpha(255);
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth() * mDensity);
            canvas.drawPath(path, linePaint);
            if (set.isDrawCirclesEnabled()) {
                float radius = set.getCircleRadius() * mDensity;
                for (int i = 0; i + 1 < pts.length; i += 2) {
                    mRenderPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(pts[i], pts[i + 1], radius, mRenderPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        // The hole is always white here; the library uses the set's hole colour,
                        // which is white by default.
                        mRenderPaint.setColor(android.graphics.Color.WHITE);
                        canvas.drawCircle(pts[i], pts[i + 1], radius / 2f, mRenderPaint);
                    }
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas canvas) {
        LineData data = mChart.getLineData();
        if (data == null) {
            return;
        }
        for (ILineDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            float[] pts = pixels(set);
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize() * mDensity);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = pts[2 * i], y = pts[2 * i + 1];
                // Only x is checked; the library also skips points outside the content area
                // vertically.
                if (mViewPortHandler.isInBoundsLeft(x) && mViewPortHandler.isInBoundsRight(x)) {
                    String text = set.getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getY());
                    // A fixed 5 dp lift; the library lifts by 1.75 circle radii, half that without
                    // circles.
                    canvas.drawText(text, x, y - 5f * mDensity, mValuePaint);
                }
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        LineData data = mChart.getLineData();
        for (Highlight highlight : highlights) {
            ILineDataSet iSet = data == null ? null : data.getDataSetByIndex(highlight.getDataSetIndex());
            if (!(iSet instanceof LineDataSet) || !iSet.isHighlightEnabled()) {
                continue;
            }
            LineDataSet set = (LineDataSet) iSet;
            float[] pt = mChart.getTransformer(set.getAxisDependency()).pixelOf(highlight.getX(), highlight.getY());
            linePaint.setColor(set.getHighLightColor());
            // One dp wide here; the library uses the set's highlight line width, 0.5 dp by
            // default.
            linePaint.setStrokeWidth(mDensity);
            if (set.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), linePaint);
            }
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(mViewPortHandler.contentLeft(), pt[1], mViewPortHandler.contentRight(), pt[1], linePaint);
            }
        }
    }
}
