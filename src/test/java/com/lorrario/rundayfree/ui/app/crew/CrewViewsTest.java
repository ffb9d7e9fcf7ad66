/*
 * Drives the feed image collage and the crew home app bar listener directly under Robolectric,
 * with no activity around them. The collage test calls populate on one view three times, so each
 * call has to replace the rows the previous one left. The app bar test lays out a scrolling bar
 * with a 200-pixel header and feeds the listener raw vertical offsets, recording every state it
 * reports.
 */
package com.lorrario.rundayfree.ui.app.crew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.ui.app.crew.listener.AppBarStateChangeListener;
import com.lorrario.rundayfree.ui.app.crew.view.component.ImageCollageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The feed image collage and the crew home app bar states. */
@RunWith(RobolectricTestRunner.class)
public class CrewViewsTest {

    /**
     * Each direct child of the collage is cast to a LinearLayout row, so this helper assumes the
     * collage holds nothing but rows.
     */
    private static int cellsIn(ImageCollageView collage, int row) {
        return ((LinearLayout) collage.getChildAt(row)).getChildCount();
    }

    @Test
    public void collageSplitsImagesIntoRows() {
        ImageCollageView collage = new ImageCollageView(RuntimeEnvironment.getApplication(), null);

        // Two images fit in a single row, so the list has two cells and the collage one child.
        ArrayList<ImageView> cells = collage.populate(2);
        assertEquals(2, cells.size());
        assertEquals(1, collage.getChildCount());

        // five images: the smaller half on top, and the earlier rows are cleared first
        cells = collage.populate(5);
        // Five images are checked row by row as 2 on top and 3 below, and the two rows confirm the
        // earlier single row is gone.
        assertEquals(5, cells.size());
        assertEquals(2, collage.getChildCount());
        assertEquals(2, cellsIn(collage, 0));
        assertEquals(3, cellsIn(collage, 1));
        // The returned list runs in display order: index 2, the third image, is the first cell of
        // the second row, so a caller can bind image i to cells.get(i).
        assertEquals(((LinearLayout) collage.getChildAt(1)).getChildAt(0), cells.get(2));

        // Zero images return null, not an empty list, and still remove every row.
        assertNull(collage.populate(0));
        assertEquals(0, collage.getChildCount());
    }

    @Test
    public void appBarReportsOnlyStateChanges() {
        // AppBarLayout needs an AppCompat theme, which the plain application context does not
        // carry.
        AppBarLayout appBar = new AppBarLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light));
        View header = new View(appBar.getContext());
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(100, 200);
        // The scroll flag makes the 200-pixel header scrollable, so the bar's scroll range is 200
        // and an offset of -200 means fully collapsed.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        appBar.addView(header, params);
        // Measuring and laying out gives the bar real heights, which the listener's range
        // comparison relies on.
        appBar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        appBar.layout(0, 0, 100, 200);

        List<AppBarStateChangeListener.State> states = new ArrayList<>();
        AppBarStateChangeListener listener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                states.add(state);
            }
        };

        listener.onOffsetChanged(appBar, -50);   // starts IDLE: nothing
        // Offset 0 reports EXPANDED; the repeated 0 adds nothing because only changes are
        // reported.
        listener.onOffsetChanged(appBar, 0);
        listener.onOffsetChanged(appBar, 0);
        // -120 lies between 0 and the 200 range, so the state becomes IDLE.
        listener.onOffsetChanged(appBar, -120);
        // -200 reaches the full range and reports COLLAPSED; -250, past it, stays COLLAPSED and is
        // not reported again.
        listener.onOffsetChanged(appBar, -200);
        listener.onOffsetChanged(appBar, -250);

        // Six offsets give three reports: -50, the second 0 and -250 changed nothing.
        assertEquals(List.of(AppBarStateChangeListener.State.EXPANDED,
                AppBarStateChangeListener.State.IDLE,
                AppBarStateChangeListener.State.COLLAPSED), states);
    }
}
