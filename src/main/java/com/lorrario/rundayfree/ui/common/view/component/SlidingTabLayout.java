/*
 * Keeps the tab row in step with a ViewPager in both directions. Each tab's click listener sets
 * the pager's current item. The PageListener registered on the pager moves the indicator, scrolls
 * the row so the current tab is centred, and forwards every callback to the caller's listener.
 * setCustomTabView must be called before setViewPager, because each tab is inflated from that
 * layout and its text views are looked up by those ids. TabStrip holds the selected position and
 * the scroll fraction, and its onDraw turns them into the bar and dividers.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.locale.ItemLabelSource;

/**
 * A row of tabs over a ViewPager, one per page, with a coloured bar under the selected tab and a
 * thin divider between tabs. Each tab is inflated from the custom tab layout and shows the page
 * title; its second text shows the adapter's label for the page (ItemLabelSource) when labels are
 * on. Taps select the page, and page changes move the bar and are passed on to the listener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip tabStrip;
    /**
     * Ids set by setCustomTabView; setViewPager reads them for every tab it builds.
     */
    private int tabLayoutId;
    private int titleViewId;
    private int labelViewId;
    /**
     * When true, each tab gets width 0 and weight 1, so tabs share the row equally instead of
     * taking their own widths.
     */
    private boolean distributeEvenly;
    private ViewPager viewPager;
    /**
     * Receives every pager callback after the strip has been updated.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    private final PageListener pageListener = new PageListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabView(int layoutResId, int titleViewId, int labelViewId) {
        this.tabLayoutId = layoutResId;
        this.titleViewId = titleViewId;
        this.labelViewId = labelViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer colorizer) {
        tabStrip.colorizer = colorizer;
        tabStrip.invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Builds one tab per page of the pager's adapter. With showLabels, each tab's label text shows
     * the adapter's label for its page; otherwise the label text is hidden.
     */
    public void setViewPager(ViewPager viewPager, boolean showLabels) {
        // Calling again rebuilds all tabs. The listener is taken off the previous pager first, so
        // an old pager no longer moves this strip. Passing null leaves the row empty.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflating with tabStrip as the parent but not attaching gives the tab
            // LinearLayout.LayoutParams, which the distributeEvenly cast below depends on.
            View tab = inflater.inflate(tabLayoutId, tabStrip, false);
            TextView title = tab.findViewById(titleViewId);
            title.setText(adapter.getPageTitle(i));
            TextView label = tab.findViewById(labelViewId);
            if (label != null) {
                if (showLabels && adapter instanceof ItemLabelSource) {
                    label.setText(((ItemLabelSource) adapter).getLabel(i));
                    label.setVisibility(View.VISIBLE);
                } else {
                    label.setVisibility(View.GONE);
                }
            }
            if (distributeEvenly) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.width = 0;
                params.weight = 1;
            }
            final int position = i;
            // Reads the field at click time, so a tab always drives the pager currently set.
            tab.setOnClickListener(v -> this.viewPager.setCurrentItem(position));
            tabStrip.addView(tab);
        }
        tabStrip.select(viewPager.getCurrentItem(), 0f);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While swiping from page 1 towards page 2, position stays 1 and positionOffset runs
            // from 0 to 1, which TabStrip uses to slide the bar.
            tabStrip.select(position, positionOffset);
            View tab = tabStrip.getChildAt(position);
            if (tab != null) {
                // Centres the tab: a tab at left 400, 100 wide, in a 300 px wide row scrolls to
                // 400 - (300 - 100) / 2 = 300, leaving 100 px on each side of it.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Clears any leftover offset so the bar rests exactly under the chosen tab.
            tabStrip.select(position, 0f);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The tabs' row. It draws the selected tab's bar, sliding towards the next tab while the pager
     * scrolls, and the dividers between tabs.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private TabColorizer colorizer;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout skips onDraw by default; this turns drawing on so the bar and
            // dividers appear.
            setWillNotDraw(false);
            density = context.getResources().getDisplayMetrics().density;
        }

        void select(int position, float offset) {
            selectedPosition = position;
            selectionOffset = offset;
            for (int i = 0; i < getChildCount(); i++) {
                // Sets the selected state on exactly one tab, so its views can style themselves as
                // selected.
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = getChildCount();
            if (count == 0) {
                return;
            }
            int height = getHeight();
            // Clamped so a position past the last tab uses the last tab instead of a missing
            // child.
            View selected = getChildAt(Math.min(selectedPosition, count - 1));
            float left = selected.getLeft();
            float right = selected.getRight();
            int color = colorizer != null ? colorizer.getIndicatorColor(selectedPosition) : Color.DKGRAY;
            if (selectionOffset > 0f && selectedPosition < count - 1) {
                View next = getChildAt(selectedPosition + 1);
                // Linear blend towards the next tab: with this tab at 100 to 200, the next at 200
                // to 300 and offset 0.25, the bar spans 125 to 225.
                left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
                right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
            }
            paint.setColor(color);
            // The bar is 3 dp high along the bottom edge.
            canvas.drawRect(left, height - 3 * density, right, height, paint);

            for (int i = 0; i < count - 1; i++) {
                View tab = getChildAt(i);
                paint.setColor(colorizer != null ? colorizer.getDividerColor(i) : Color.LTGRAY);
                // Each divider is 1 dp wide at the right edge of a tab, from a quarter to three
                // quarters of the height; the last tab gets none.
                canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + density, height * 3 / 4f, paint);
            }
        }
    }
}
