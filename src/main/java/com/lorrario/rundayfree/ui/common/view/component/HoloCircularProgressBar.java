/*
 * Draws a fixed picture rather than a value: the ring is always a full circle. Each setter only
 * stores a setting and calls invalidate, so onDraw recomputes the ring from the current size.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

/**
 * A circular progress wheel at its start: the background ring, and optionally the marker line and
 * the thumb dot at the top where progress begins.
 */
public class HoloCircularProgressBar extends View {

	private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float wheelSize = 10f;
	private boolean markerEnabled = true;
	private boolean thumbEnabled = true;

	public HoloCircularProgressBar(Context context) {
		this(context, null);
	}

	public HoloCircularProgressBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setStyle(Paint.Style.STROKE);
		backgroundPaint.setColor(Color.LTGRAY);
		thumbPaint.setColor(Color.DKGRAY);
	}

	public void setWheelSize(float wheelSize) {
		this.wheelSize = wheelSize;
		invalidate();
	}

	public void setProgressBackgroundColor(@ColorInt int color) {
		backgroundPaint.setColor(color);
		invalidate();
	}

	public void setMarkerEnabled(boolean enabled) {
		markerEnabled = enabled;
		invalidate();
	}

	public void setThumbEnabled(boolean enabled) {
		thumbEnabled = enabled;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is centred on the oval's edge, so shrinking the diameter by one stroke width
		// keeps the ring inside the view. A 200 by 300 view with wheelSize 10 gives size 190, left
		// 5 and top 55, and the stroke then spans 0 to 200 across. A view no larger than the wheel
		// draws nothing.
		float size = Math.min(getWidth(), getHeight()) - wheelSize;
		if (size <= 0)
			return;
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		oval.set(left, top, left + size, top + size);
		backgroundPaint.setStrokeWidth(wheelSize);
		canvas.drawArc(oval, 0f, 360f, false, backgroundPaint);
		float cx = oval.centerX();
		// The marker is a vertical line across the stroke's width at the top centre; the thumb is
		// a dot of radius wheelSize on the same spot.
		if (markerEnabled)
			canvas.drawLine(cx, top - wheelSize / 2f, cx, top + wheelSize / 2f, thumbPaint);
		if (thumbEnabled)
			canvas.drawCircle(cx, top, wheelSize, thumbPaint);
	}
}
