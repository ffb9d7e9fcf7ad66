/*
 * A ViewPager, by way of WrapViewPager, that hides itself when its adapter is empty and otherwise
 * pages forward automatically every duration seconds. A Handler drives the loop: scrollToNext
 * advances a page and calls scheduleNext, whose delayed task calls scrollToNext again and reports
 * the shown item to the adapter's BannerItemListener. The handler field doubles as the running
 * flag, since cancelAutoScroll clears it. A page-change listener cancels on drag and restarts once
 * scrolling goes idle, and detaching from the window also cancels.
 */
package com.lorrario.rundayfree.ui.ad.view.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorrario.rundayfree.banner.core.listener.BannerItemListener;
import com.lorrario.rundayfree.banner.core.ui.adapter.BannerPagerAdapter;

public class BannerAutoViewPager extends WrapViewPager {
    private Handler handler;
    private BannerItemListener listener;
    /**
     * Seconds between pages; scheduleNext multiplies by 1000 for the Handler delay, so 5 gives
     * 5000 ms.
     */
    private int duration = 5;

    public BannerAutoViewPager(@NonNull Context context) {
        super(context);
        addPageChangeListener();
    }

    public BannerAutoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addPageChangeListener();
    }

    private boolean hasItems() {
        PagerAdapter adapter = getAdapter();

        return (adapter != null) && (adapter.getCount() > 0);
    }

    /* 화면에서 사라지는 경우 핸들러 삭제 */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelAutoScroll();
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);

        if ( hasItems() ) {
            setVisibility(VISIBLE);

            // Any non-empty adapter must be a BannerPagerAdapter, or this cast throws
            // ClassCastException.
            BannerPagerAdapter bannerPagerAdapter = (BannerPagerAdapter)adapter;

            listener = bannerPagerAdapter.getItemListener();
            if (listener != null) {
                listener.onItemShown( bannerPagerAdapter.getItem(getCurrentItem()) );
            }

            // With one page there is nothing to cycle; with two or more the loop starts, and the
            // current item is reported above because the loop reports only after each later step.
            if (getAdapter().getCount() > 1) {
                scrollToNext();
            }
        } else {
            setVisibility(GONE);
        }
    }

    /*
    * 자동 스크롤 간격 설정 (초)
    * 기본값 5
    * */
    public void setDuration(int duration) {
        if (duration > 0) this.duration = duration;
    }

    private void scrollToNext() {
        if ( !hasItems() ) return;

        if ( getAdapter().getCount() == 1 ) return;

        // The first call only creates the handler and schedules without moving; only calls made
        // while a handler exists advance the page, so a restart waits a full duration before
        // paging.
        if (handler == null) {
            handler = new Handler();
        } else {
            handler.removeCallbacksAndMessages(null);
            int currentItem = getCurrentItem();
            int itemCount   = getAdapter().getCount();

            /* 마지막이라면 가운데로 이동  */
            if ( currentItem < itemCount - 1 ) {
                setCurrentItem(currentItem + 1, true);
            } else {
                setCurrentItem(itemCount / 2);
            }
        }

        scheduleNext(duration);
    }

    private void scheduleNext(int delay) {
        handler.postDelayed(() -> {
            scrollToNext();

            BannerPagerAdapter bannerPagerAdapter = (BannerPagerAdapter)getAdapter();

            if (listener != null)
                listener.onItemShown( bannerPagerAdapter.getItem(getCurrentItem()) );

        }, delay * 1000);
    }

    public void stopAutoScroll() {
        cancelAutoScroll();
    }

    public void startAutoScroll() {
        scrollToNext();
    }

    private void addPageChangeListener() {
        this.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {
                /* 스크롤이 멈췄고 자동 스크롤이 중지된 상태라면 다시 시작 */
                if (state == SCROLL_STATE_IDLE && BannerAutoViewPager.this.handler == null) {
                    BannerAutoViewPager.this.scrollToNext();

                    BannerPagerAdapter bannerPagerAdapter = (BannerPagerAdapter)getAdapter();

                    if (listener != null)
                        listener.onItemShown( bannerPagerAdapter.getItem(getCurrentItem()) );
                } else if (state == SCROLL_STATE_DRAGGING) {
                    BannerAutoViewPager.this.cancelAutoScroll();
                }
            }
        });
    }

    private void cancelAutoScroll() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
