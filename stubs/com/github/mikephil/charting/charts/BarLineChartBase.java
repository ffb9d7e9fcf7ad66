// Stand-in for MPAndroidChart (not served here): the base of line and bar charts. Before each draw it takes the
// axis ranges from the data (or the ranges set on the axes), keeps room for the axis labels and the legend, and
// draws the grid, the data (through the renderer), the axis lines and labels (through the axes' formatters),
// the highlight and the marker. A tap highlights the nearest value; a drag moves the view along x when only a
// part of the x axis is in view (after zoom or a visible range), and else moves the highlight.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.IHighlighter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.Transformer;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer leftTransformer = new Transformer(mViewPortHandler);
    private final Transformer rightTransformer = new Transformer(mViewPortHandler);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scaleXEnabled = true, scaleYEnabled = true, pinchZoom, doubleTapToZoom = true;
    private boolean dragXEnabled = true, dragYEnabled = true;
    private boolean drawGridBackground;
    private float xScale = 1f;
    private float visibleXRangeMinimum = 0f, visibleXRangeMaximum = Float.MAX_VALUE;
    private float visibleXMin = Float.NaN, visibleXRange = 1f;
    private float downX, downY, lastX, lastY;
    private boolean moved;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? rightTransformer : leftTransformer;
    }

    /** True where x runs upwards and y to the right. */
    protected boolean isHorizontal() {
        return false;
    }

    /** Room added to the x range on each side (half a bar, for fitted bars). */
    protected float xSpace() {
        return 0f;
    }

    /** Bars stand on zero, so bar charts keep zero in the y range. */
    protected boolean includeZero() {
        return false;
    }

    public float getYChartMin() {
        return Math.min(mAxisLeft.getAxisMinimum(), mAxisRight.getAxisMinimum());
    }

    public float getYChartMax() {
        return Math.max(mAxisLeft.getAxisMaximum(), mAxisRight.getAxisMaximum());
    }

    /**
     * These zoom flags are only stored; the touch handling here never zooms by pinch or double
     * tap, unlike the library.
     */
    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    public void setDragXEnabled(boolean enabled) {
        dragXEnabled = enabled;
    }

    public boolean isDragXEnabled() {
        return dragXEnabled;
    }

    public void setDragYEnabled(boolean enabled) {
        dragYEnabled = enabled;
    }

    public boolean isDragYEnabled() {
        return dragYEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setVisibleXRangeMinimum(float minRange) {
        visibleXRangeMinimum = minRange;
        invalidate();
    }

    /** At most maxRange (and at least minRange) of the x axis is in view. */
    public void setVisibleXRange(float minRange, float maxRange) {
        visibleXRangeMinimum = minRange;
        visibleXRangeMaximum = maxRange;
        invalidate();
    }

    /** Shows 1/scaleX of the x range, from the current start; the y scale stays. */
    public void zoom(float scaleX, float scaleY, float x, float y) {
        // The scaleY, x and y arguments are ignored, where the library zooms both axes around the
        // pixel (x, y).
        xScale = Math.max(1f, xScale * scaleX);
        invalidate();
    }

    /** Moves the view so that it starts at the given x value (as far as the x range allows). */
    public void moveViewToX(float xValue) {
        visibleXMin = xValue;
        calcAxes();
        invalidate();
    }

    /** Takes the axis ranges from the data and sets the x window and the transformers. */
    protected void calcAxes() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin() - xSpace(), mData.getXMax() + xSpace(), 0f, 0f);
        calcYAxis(mAxisLeft, YAxis.AxisDependency.LEFT);
        calcYAxis(mAxisRight, YAxis.AxisDependency.RIGHT);
        float fullMin = mXAxis.getAxisMinimum();
        float fullRange = mXAxis.getAxisMaximum() - fullMin;
        visibleXRange = Math.min(fullRange, Math.max(visibleXRangeMinimum, Math.min(visibleXRangeMaximum, fullRange / xScale)));
        float start = Float.isNaN(visibleXMin) ? fullMin : visibleXMin;
        visibleXMin = Math.max(fullMin, Math.min(start, fullMin + fullRange - visibleXRange));
        prepareTransformer(leftTransformer, mAxisLeft);
        prepareTransformer(rightTransformer, mAxisRight);
    }

    private void calcYAxis(YAxis axis, YAxis.AxisDependency dependency) {
        float min = mData.getYMin(dependency), max = mData.getYMax(dependency);
        if (min > max) {
            min = mData.getYMin();
            max = mData.getYMax();
        }
        if (includeZero() && min <= max) {
            min = Math.min(min, 0f);
            max = Math.max(max, 0f);
        }
        axis.calculate(min, max, includeZero() && min >= 0f ? 0f : 0.1f, 0.1f);
    }

    private void prepareTransformer(Transformer transformer, YAxis axis) {
        transformer.prepare(visibleXMin, visibleXRange, axis.getAxisMinimum(),
                axis.getAxisMaximum() - axis.getAxisMinimum(), axis.isInverted(), isHorizontal());
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float widestLabel(AxisBase axis, float[] values) {
        mTextPaint.setTextSize(axis.getTextSize() * mDensity);
        float widest = 0f;
        for (float value : values) {
            widest = Math.max(widest, mTextPaint.measureText(axis.getValueFormatter().getAxisLabel(value, axis)));
        }
        return widest + axis.getXOffset() * mDensity;
    }

    private float labelHeight(AxisBase axis) {
        mTextPaint.setTextSize(axis.getTextSize() * mDensity);
        return mTextPaint.getFontSpacing() + axis.getYOffset() * mDensity;
    }

    private boolean inWindow(float xValue) {
        return xValue >= visibleXMin - visibleXRange * 1e-4f && xValue <= visibleXMin + visibleXRange * (1f + 1e-4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data nothing is drawn, where the library draws its no-data text.
        if (mData == null) {
            return;
        }
        calcAxes();
        float[] xLabels = mXAxis.computeLabelValues();
        float[] leftLabels = mAxisLeft.computeLabelValues();
        float[] rightLabels = mAxisRight.computeLabelValues();
        boolean horizontal = isHorizontal();
        float[] room = legendRoom();
        float pad = 8f * mDensity;
        float left, top, right, bottom;
        if (horizontal) {
            left = showsLabels(mXAxis) ? widestLabel(mXAxis, xLabels) : 0f;
            top = showsLabels(mAxisLeft) ? labelHeight(mAxisLeft) : 0f;
            bottom = showsLabels(mAxisRight) ? labelHeight(mAxisRight) : 0f;
            right = 0f;
        } else {
            left = showsLabels(mAxisLeft) ? widestLabel(mAxisLeft, leftLabels) : 0f;
            right = showsLabels(mAxisRight) ? widestLabel(mAxisRight, rightLabels) : 0f;
            float xHeight = showsLabels(mXAxis) ? labelHeight(mXAxis) : 0f;
            top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? xHeight : 0f;
            bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? xHeight : 0f;
        }
        mViewPortHandler.setContent(room[0] + Math.max(left, pad), room[1] + Math.max(top, pad),
                getWidth() - room[2] - Math.max(right, pad), getHeight() - room[3] - Math.max(bottom, pad));
        calcAxes();

        float cl = mViewPortHandler.contentLeft(), ct = mViewPortHandler.contentTop();
        float cr = mViewPortHandler.contentRight(), cb = mViewPortHandler.contentBottom();
        if (drawGridBackground) {
            Paint background = new Paint();
            background.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(cl, ct, cr, cb, background);
        }
        drawGrid(canvas, mXAxis, xLabels, true, leftTransformer);
        drawGrid(canvas, mAxisLeft, leftLabels, false, leftTransformer);
        drawGrid(canvas, mAxisRight, rightLabels, false, rightTransformer);

        int save = canvas.save();
        canvas.clipRect(cl, ct, cr, cb);
        if (mRenderer != null) {
            mRenderer.drawData(canvas);
        }
        canvas.restoreToCount(save);

        drawAxisLines(canvas);
        if (mRenderer != null) {
            mRenderer.drawValues(canvas);
        }
        drawLabels(canvas, mXAxis, xLabels, true, leftTransformer);
        drawLabels(canvas, mAxisLeft, leftLabels, false, leftTransformer);
        drawLabels(canvas, mAxisRight, rightLabels, false, rightTransformer);

        if (mIndicesToHighlight != null && mRenderer != null) {
            mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        drawMarkers(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /** The pixel of a label value along its axis: x for x labels and y labels of a horizontal chart. */
    private float labelPixel(float value, boolean xAxis, Transformer transformer) {
        float[] pt = xAxis ? transformer.pixelOf(value, mAxisLeft.getAxisMinimum()) : transformer.pixelOf(visibleXMin, value);
        return xAxis == isHorizontal() ? pt[1] : pt[0];
    }

    /** Whether the lines of this axis run across the chart vertically. */
    private boolean verticalLines(boolean xAxis) {
        return xAxis != isHorizontal();
    }

    private void drawGrid(Canvas canvas, AxisBase axis, float[] values, boolean xAxis, Transformer transformer) {
        if (!axis.isEnabled() || !axis.isDrawGridLinesEnabled()) {
            return;
        }
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(Math.max(1f, mDensity / 2f));
        linePaint.setPathEffect(axis.getGridDashPathEffect());
        for (float value : values) {
            if (xAxis && !inWindow(value)) {
                continue;
            }
            float p = labelPixel(value, xAxis, transformer);
            if (verticalLines(xAxis)) {
                canvas.drawLine(p, mViewPortHandler.contentTop(), p, mViewPortHandler.contentBottom(), linePaint);
            } else {
                canvas.drawLine(mViewPortHandler.contentLeft(), p, mViewPortHandler.contentRight(), p, linePaint);
            }
        }
        linePaint.setPathEffect(null);
    }

    private void drawAxisLines(Canvas canvas) {
        float cl = mViewPortHandler.contentLeft(), ct = mViewPortHandler.contentTop();
        float cr = mViewPortHandler.contentRight(), cb = mViewPortHandler.contentBottom();
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(mDensity);
        boolean horizontal = isHorizontal();
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            if (horizontal) {
                canvas.drawLine(cl, ct, cl, cb, linePaint);
            } else {
                float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? ct : cb;
                canvas.drawLine(cl, y, cr, y, linePaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            if (horizontal) {
                canvas.drawLine(cl, ct, cr, ct, linePaint);
            } else {
                canvas.drawLine(cl, ct, cl, cb, linePaint);
            }
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            if (horizontal) {
                canvas.drawLine(cl, cb, cr, cb, linePaint);
            } else {
                canvas.drawLine(cr, ct, cr, cb, linePaint);
            }
        }
    }

    private void drawLabels(Canvas canvas, AxisBase axis, float[] values, boolean xAxis, Transformer transformer) {
        if (!showsLabels(axis)) {
            return;
        }
        mTextPaint.setTextSize(axis.getTextSize() * mDensity);
        mTextPaint.setColor(axis.getTextColor());
        float xOff = axis.getXOffset() * mDensity, yOff = axis.getYOffset() * mDensity;
        float centerShift = -(mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        boolean rightSide = axis == mAxisRight;
        boolean topSide = xAxis ? mXAxis.getPosition() == XAxis.XAxisPosition.TOP : !rightSide;
        for (float value : values) {
            if (xAxis && !inWindow(value)) {
                continue;
            }
            String text = axis.getValueFormatter().getAxisLabel(value, axis);
            float p = labelPixel(value, xAxis, transformer);
            if (verticalLines(xAxis)) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float y = topSide ? mViewPortHandler.contentTop() - yOff - mTextPaint.descent()
                        : mViewPortHandler.contentBottom() + yOff - mTextPaint.ascent();
                canvas.drawText(text, p, y, mTextPaint);
            } else if (rightSide) {
                mTextPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(text, mViewPortHandler.contentRight() + xOff, p + centerShift, mTextPaint);
            } else {
                mTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(text, mViewPortHandler.contentLeft() - xOff, p + centerShift, mTextPaint);
            }
        }
    }

    @Override
    protected float[] markerPosition(Highlight highlight) {
        IDataSet<?> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : getTransformer(set.getAxisDependency()).pixelOf(highlight.getX(), highlight.getY());
    }

    /** Finds the value nearest to a pixel along the x axis, among the sets that can be highlighted. */
    public IHighlighter getHighlighter() {
        // Only the distance along the data axis counts here, where the library's highlighter also
        // weighs the distance across it.
        return (x, y) -> {
            if (mData == null) {
                return null;
            }
            Highlight best = null;
            float bestDistance = Float.MAX_VALUE;
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
                if (!set.isHighlightEnabled()) {
                    continue;
                }
                Transformer transformer = getTransformer(set.getAxisDependency());
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry entry = set.getEntryForIndex(j);
                    float[] pt = transformer.pixelOf(entry.getX(), entry.getY());
                    float distance = isHorizontal() ? Math.abs(pt[1] - y) : Math.abs(pt[0] - x);
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = new Highlight(entry.getX(), entry.getY(), i);
                    }
                }
            }
            return best;
        };
    }

    private boolean canDrag() {
        float fullRange = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return visibleXRange < fullRange && (isHorizontal() ? dragYEnabled : dragXEnabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || mData == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    moved = true;
                }
                if (moved && canDrag()) {
                    float shift = isHorizontal() ? (y - lastY) / Math.max(1f, mViewPortHandler.contentHeight())
                            : -(x - lastX) / Math.max(1f, mViewPortHandler.contentWidth());
                    moveViewToX(visibleXMin + shift * visibleXRange);
                } else if (moved && isHighlightPerTapEnabled()) {
                    highlightValue(getHighlighter().getHighlight(x, y));
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && isHighlightPerTapEnabled()) {
                    Highlight tapped = getHighlighter().getHighlight(x, y);
                    boolean same = tapped != null && mIndicesToHighlight != null && mIndicesToHighlight.length == 1
                            && mIndicesToHighlight[0].getX() == tapped.getX()
                            && mIndicesToHighlight[0].getDataSetIndex() == tapped.getDataSetIndex();
                    highlightValue(same ? null : tapped);
                }
                performClick();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
