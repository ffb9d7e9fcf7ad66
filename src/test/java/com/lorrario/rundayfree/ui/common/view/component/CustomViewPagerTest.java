/*
 * Checks that a CustomViewPager with swiping turned off consumes neither the intercept step nor
 * the touch step of a finger going down. It then checks that turning swiping back on makes the
 * same down event consumed again.
 */
package com.lorrario.rundayfree.ui.common.view.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerTest {

    @Test
    public void disabledSwipeLeavesTouchesUnused() {
        // A null attribute set is enough here, because the pager is built from the application
        // context without any layout.
        CustomViewPager pager = new CustomViewPager(RuntimeEnvironment.getApplication(), null);
        // With no pages a pager ignores touches anyway, so it gets two.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        long now = SystemClock.uptimeMillis();
        // One down event at (10, 10) with equal down and event times is reused for all three
        // calls, so each call sees the start of a fresh press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);

        pager.disableSwipe();
        assertFalse(pager.onInterceptTouchEvent(down));
        assertFalse(pager.onTouchEvent(down));

        // Enabled again, the pager takes the touch as the start of a drag.
        pager.enableSwipe();
        assertTrue(pager.onTouchEvent(down));
    }
}
