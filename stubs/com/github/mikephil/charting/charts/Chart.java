// Stand-in for MPAndroidChart (not served here): the base of the chart views. It keeps the data handed to it,
// the highlighted values, the marker, legend and description, and draws the legend and description; the
// subclasses lay out and draw the rest. Animations are not played: animate calls draw the final state.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the data, highlights, marker, legend and description, and draws square legend forms and
 * the description text, while the subclasses supply the drawing and positions through legendRoom,
 * markerPosition and drawMarkers. Unlike the library's Chart, notifyDataSetChanged is concrete
 * here and only refreshes the data's bounds and redraws; in the library it is abstract. No touch
 * handling is defined in this class.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected DataRenderer mRenderer;
    protected IMarker mMarker;
    protected Highlight[] mIndicesToHighlight;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    private OnChartValueSelectedListener selectionListener;
    private boolean touchEnabled = true;
    private boolean highlightPerTap = true;
    private float dragDecelerationFrictionCoef = 0.9f;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Call after the data changed, so that minimum, maximum and the drawing follow it. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    /** Drops the data and the highlights; the chart then draws nothing. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) {
            mRenderer = renderer;
            invalidate();
        }
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTap;
    }

    /** Kept for flings, which these charts don't play; 0 to 1. */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(coef, 0.999f));
    }

    /** Highlights one value (or none, for null or a value that the data doesn't hold) and tells the listener. */
    public void highlightValue(Highlight highlight) {
        Entry entry = highlight == null || mData == null ? null : mData.getEntryForHighlight(highlight);
        mIndicesToHighlight = entry == null ? null : new Highlight[]{highlight};
        // This stub always tells the listener. The library's one-argument highlightValue passes
        // callListener as false, so it does not call onValueSelected or onNothingSelected.
        if (selectionListener != null) {
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, highlight);
            }
        }
        invalidate();
    }

    public void highlightValues(Highlight[] highlights) {
        mIndicesToHighlight = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    /** Draws the marker at each highlighted value, at the pixel that position gives. */
    protected void drawMarkers(Canvas canvas) {
        if (mMarker == null || mIndicesToHighlight == null || mData == null) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            Entry entry = mData.getEntryForHighlight(highlight);
            float[] pos = entry == null ? null : markerPosition(highlight);
            if (pos != null) {
                mMarker.refreshContent(entry, highlight);
                mMarker.drawAtPoint(canvas, pos[0], pos[1]);
            }
        }
    }

    /** The pixel where the marker of a highlight goes, or null where the chart shows none. */
    protected float[] markerPosition(Highlight highlight) {
        // The library's Chart returns the highlight's draw x and y here. In this stub the base
        // gives null, so drawMarkers draws nothing unless a subclass overrides this.
        return null;
    }

    /** The legend's colours and labels: one per data set with a label. */
    protected void legendEntries(List<Integer> colors, List<String> labels) {
        for (IDataSet<?> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                colors.add(set.getColor());
                labels.add(set.getLabel());
            }
        }
    }

    /** The legend's box when drawn in the given area; empty when there is no legend. */
    private RectF legendBox(RectF area, List<Integer> colors, List<String> labels) {
        colors.clear();
        labels.clear();
        if (!mLegend.isEnabled() || mData == null) {
            return new RectF();
        }
        legendEntries(colors, labels);
        if (labels.isEmpty()) {
            return new RectF();
        }
        mTextPaint.setTextSize(mLegend.getTextSize() * mDensity);
        float form = 8f * mDensity, formGap = 4f * mDensity;
        float lineHeight = Math.max(form, mTextPaint.getFontSpacing());
        float width = 0f, height;
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        for (String label : labels) {
            float entryWidth = form + formGap + mTextPaint.measureText(label);
            width = vertical ? Math.max(width, entryWidth) : width + entryWidth;
        }
        if (vertical) {
            height = labels.size() * lineHeight + (labels.size() - 1) * mLegend.getYEntrySpace() * mDensity;
        } else {
            width += (labels.size() - 1) * mLegend.getXEntrySpace() * mDensity;
            height = lineHeight;
        }
        float xOff = mLegend.getXOffset() * mDensity, yOff = mLegend.getYOffset() * mDensity;
        float left;
        switch (mLegend.getHorizontalAlignment()) {
            case RIGHT:
                left = area.right - width - xOff;
                break;
            case CENTER:
                left = area.centerX() - width / 2f;
                break;
            default:
                left = area.left + xOff;
        }
        float top;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                top = area.top + yOff;
                break;
            case CENTER:
                top = area.centerY() - height / 2f;
                break;
            default:
                top = area.bottom - height - yOff;
        }
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * The room [left, top, right, bottom] that the legend takes beside the content: a column at the side for a
     * vertical legend at the left or right, else a row at the top or bottom; none when drawn inside.
     */
    protected float[] legendRoom() {
        float[] room = new float[4];
        RectF box = legendBox(new RectF(0, 0, getWidth(), getHeight()), new ArrayList<>(), new ArrayList<>());
        if (box.isEmpty() || mLegend.isDrawInsideEnabled()) {
            return room;
        }
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        if (vertical && mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
            room[0] = box.right;
        } else if (vertical && mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            room[2] = getWidth() - box.left;
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            room[1] = box.bottom;
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            room[3] = getHeight() - box.top;
        }
        return room;
    }

    protected void drawLegend(Canvas canvas) {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        RectF area = mLegend.isDrawInsideEnabled()
                ? new RectF(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom())
                : new RectF(0, 0, getWidth(), getHeight());
        RectF box = legendBox(area, colors, labels);
        if (labels.isEmpty()) {
            return;
        }
        float form = 8f * mDensity, formGap = 4f * mDensity;
        float lineHeight = Math.max(form, mTextPaint.getFontSpacing());
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float x = box.left, y = box.top;
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < labels.size(); i++) {
            float centerY = y + lineHeight / 2f;
            formPaint.setColor(colors.get(i));
            canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, formPaint);
            canvas.drawText(labels.get(i), x + form + formGap, centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
            if (vertical) {
                y += lineHeight + mLegend.getYEntrySpace() * mDensity;
            } else {
                x += form + formGap + mTextPaint.measureText(labels.get(i)) + mLegend.getXEntrySpace() * mDensity;
            }
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (mDescription.isEnabled() && !mDescription.getText().isEmpty()) {
            mTextPaint.setTextSize(mDescription.getTextSize() * mDensity);
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            // The library also subtracts the view port's right and bottom offsets and honours a
            // custom description position. This stub places the text only from the view's width
            // and height less the description's offsets.
            canvas.drawText(mDescription.getText(), getWidth() - mDescription.getXOffset() * mDensity,
                    getHeight() - mDescription.getYOffset() * mDensity, mTextPaint);
        }
    }
}
