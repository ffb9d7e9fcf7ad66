/*
 * Draws a circular progress ring inside the view's padded area, sized to the smaller side. The
 * setters store the percent and colours and call invalidate. On every pass, onDraw works out the
 * stroke width and the arc bounds from the current size, then paints the full track before the
 * progress arc. The progress arc uses the paint's solid colour when fgColorStart equals
 * fgColorEnd, and a sweep gradient between the two otherwise.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * A ring showing a percentage: the track all round, and the progress arc clockwise from the top.
 */
public class cRingProgressView extends View {

	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	/**
	 * Always kept in 0..100 by setPercent; 0 draws no progress arc at all.
	 */
	private float percent;
	@ColorInt private int fgColorStart = Color.DKGRAY;
	@ColorInt private int fgColorEnd = Color.DKGRAY;

	public cRingProgressView(Context context) {
		this(context, null);
	}

	public cRingProgressView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		trackPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		trackPaint.setColor(Color.LTGRAY);
		progressPaint.setColor(Color.DKGRAY);
	}

	/**
	 * @param percent 0 to 100; values outside are clamped.
	 */
	public void setPercent(float percent) {
		this.percent = Math.max(0f, Math.min(100f, percent));
		invalidate();
	}

	public void setColors(@ColorInt int progressColor, @ColorInt int trackColor) {
		progressPaint.setColor(progressColor);
		trackPaint.setColor(trackColor);
		invalidate();
	}

	@ColorInt
	public int getFgColor() {
		// Returns the paint's solid colour, which both setColors and setFgColor change; it can
		// differ from the gradient ends.
		return progressPaint.getColor();
	}

	/** A solid progress colour; the gradient ends follow it. */
	public void setFgColor(@ColorInt int color) {
		fgColorStart = color;
		fgColorEnd = color;
		progressPaint.setColor(color);
		invalidate();
	}

	@ColorInt
	public int getFgColorStart() {
		return fgColorStart;
	}

	/** The progress arc runs from fgColorStart at the top to fgColorEnd. */
	public void setFgColorStart(@ColorInt int color) {
		fgColorStart = color;
		invalidate();
	}

	@ColorInt
	public int getFgColorEnd() {
		return fgColorEnd;
	}

	public void setFgColorEnd(@ColorInt int color) {
		fgColorEnd = color;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the smaller of the padded width and height; a zero or negative size, as
		// before layout, draws nothing.
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0)
			return;
		// The stroke is 6% of the side and is recomputed on each draw, so it scales with the view;
		// a 100 px side gives a 6 px stroke.
		float stroke = size * 0.06f;
		trackPaint.setStrokeWidth(stroke);
		progressPaint.setStrokeWidth(stroke);
		// Centres the square in the padded area and insets it by half the stroke, because a stroke
		// is drawn centred on its path and would otherwise be cut at the edges. Example: a 200x100
		// view with no padding gives size 100, stroke 6, left 53, top 3, and an oval from 53,3 to
		// 147,97.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
		oval.set(left, top, left + size - stroke, top + size - stroke);
		canvas.drawArc(oval, 0f, 360f, false, trackPaint);
		// Set on every draw, so a change to the gradient ends takes effect on the next invalidate;
		// a null shader falls back to the paint colour.
		progressPaint.setShader(fgColorStart == fgColorEnd ? null
				: new SweepGradient(oval.centerX(), oval.centerY(), fgColorStart, fgColorEnd));
		// The sweep starts at -90 degrees; 25 percent sweeps 90 degrees.
		if (percent > 0f)
			canvas.drawArc(oval, -90f, 360f * percent / 100f, false, progressPaint);
	}
}
