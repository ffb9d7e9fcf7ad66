/*
 * Draws one dot per page of an attached ViewPager and follows the pager's selection. setViewPager
 * registers the indicator as the pager's page-change listener and reads the current item. From
 * then on, onPageSelected updates currentPage and redraws, and every pager event is passed on to
 * the optional outer listener. The page count is read from the pager's adapter each time the view
 * measures or draws, so the width only follows a changed count after a new layout pass.
 */
package com.lorrario.rundayfree.ui.common.view.component.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page: the current page's dot in the fill colour, the
 * others in the page colour. Page events of the pager are passed on to the listener set here.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius in pixels; it also sets the gap between dots and the measured height.
	 */
	private float radius = 8f;
	private boolean centered;
	/**
	 * Index of the filled dot; a value outside 0..count-1 leaves every dot in the page colour.
	 */
	private int currentPage;

	@Nullable
	private ViewPager viewPager;
	@Nullable
	private ViewPager.OnPageChangeListener listener;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		pagePaint.setColor(0xFFCCCCCC);
		fillPaint.setColor(0xFF555555);
	}

	public void setViewPager(ViewPager pager) {
		// Removes the listener from any earlier pager, so that pager no longer drives this view.
		// The new pager must not be null.
		if (viewPager != null)
			viewPager.removeOnPageChangeListener(this);
		viewPager = pager;
		pager.addOnPageChangeListener(this);
		currentPage = pager.getCurrentItem();
		// The page count decides the measured width, so a new pager needs a new measure as well as
		// a redraw.
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setCurrentItem(int item) {
		if (viewPager != null)
			viewPager.setCurrentItem(item);
		// Set here as well, so the dot moves even when no pager is attached.
		currentPage = item;
		invalidate();
	}

	public void setCentered(boolean centered) {
		this.centered = centered;
		invalidate();
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	/**
	 * Takes a colour resource id, not a colour value, and resolves it through the view's context.
	 */
	public void setFillColor(@ColorRes int colorRes) {
		fillPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
		invalidate();
	}

	public void setPageColor(@ColorRes int colorRes) {
		pagePaint.setColor(ContextCompat.getColor(getContext(), colorRes));
		invalidate();
	}

	private int getPageCount() {
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		// No pager, or a pager without an adapter, counts as zero pages.
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getPageCount();
		// The width is count dots of 2 radii each, plus one radius for each gap, plus 1 so the
		// cast to int does not cut off a fraction. Example: 3 pages at radius 8 give 48 + 16 + 1 =
		// 65 px plus padding. resolveSize then keeps the result within the parent's limits.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getPageCount();
		if (count == 0)
			return;
		// Dots are 2 radii wide with one radius between them.
		float step = 3 * radius;
		// The same row width as in onMeasure without the extra pixel; centring uses it to split
		// the spare space evenly on both sides.
		float rowWidth = count * 2 * radius + (count - 1) * radius;
		float left = getPaddingLeft();
		if (centered)
			left += (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2f;
		// All dots sit on one row, with their tops at the top padding.
		float cy = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + radius + i * step, cy, radius, i == currentPage ? fillPaint : pagePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}
}
