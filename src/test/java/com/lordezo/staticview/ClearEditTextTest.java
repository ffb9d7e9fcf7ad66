/*
 * Robolectric test that drives ClearEditText through real touch dispatch inside an activity, and
 * judges each tap by the box's text, error and right-hand drawable.
 */
package com.lordezo.staticview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search box's clear icon: shown while focused with text, and a tap on it empties the box. */
@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {

    /**
     * An ACTION_UP at x and y 10, with down time and event time both now and no meta state. Only
     * the up event is sent, so the view must act on it alone.
     */
    private static MotionEvent up(float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0);
    }

    @Test
    public void tapOnTheClearIconEmptiesTheBoxAndElsewhereDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearEditText box = new ClearEditText(activity, null);
        activity.setContentView(box);
        // Laid out 600 wide and 100 tall, so a tap at x 599 lands on the right-hand icon and one
        // at x 10 on the text. Index 2 of the compound drawables is the right-hand one.
        box.layout(0, 0, 600, 100);
        box.requestFocus();
        box.setText("seoul");
        assertNotNull(box.getCompoundDrawables()[2]);

        box.dispatchTouchEvent(up(10));
        assertEquals("seoul", box.getText().toString());

        // The same tap that empties the box must also clear this error.
        box.setError("no room");
        box.dispatchTouchEvent(up(599));
        assertEquals("", box.getText().toString());
        assertNull(box.getError());
        // Empty: the icon goes away.
        assertNull(box.getCompoundDrawables()[2]);
    }
}
