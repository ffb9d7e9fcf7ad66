/*
 * Robolectric tests of PasswordView's four one-digit boxes: typing moves focus forward, focus
 * can't skip an empty box, and delete in an empty box steps back. setUp gives each test a fresh
 * activity and view. The tests read the joined digits through getPassWord, and the listener's
 * calls through the changes counter.
 */
package com.lordezo.staticview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lorrario.rundayfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordViewTest {

    private PasswordView passwordView;
    /**
     * Counts calls of the listener set in setUp; each test runs on a new instance, so it starts at
     * 0.
     */
    private int changes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is set as the activity's content view so that its boxes are attached and can
        // take focus.
        passwordView = new PasswordView(activity, null, 0);
        activity.setContentView(passwordView);
        passwordView.setPasswordListner(() -> changes++);
    }

    private EditText box(int id) {
        return passwordView.findViewById(id);
    }

    @Test
    public void typingFillsTheBoxesInOrderAndShowsTheHintUntilFourDigits() {
        // One digit in the first box must move focus to the second box, show the length hint while
        // fewer than four digits are in, and call the listener at least once.
        box(R.id.etPassword1).setText("1");

        assertTrue(box(R.id.etPassword2).hasFocus());
        assertEquals("1", passwordView.getPassWord());
        assertEquals(View.VISIBLE, passwordView.findViewById(R.id.lengthHint).getVisibility());
        assertTrue(changes > 0);

        box(R.id.etPassword2).setText("2");
        box(R.id.etPassword3).setText("3");
        box(R.id.etPassword4).setText("4");

        assertEquals("1234", passwordView.getPassWord());
        // With all four digits in, the hint becomes INVISIBLE rather than GONE, so it keeps its
        // place in the layout.
        assertEquals(View.INVISIBLE, passwordView.findViewById(R.id.lengthHint).getVisibility());
    }

    @Test
    public void focusOnALaterBoxGoesBackToTheFirstEmptyOne() {
        box(R.id.etPassword1).setText("1");

        // The fourth box asks for focus while the second is still empty; the view must hand focus
        // to the second.
        box(R.id.etPassword4).requestFocus();

        assertTrue(box(R.id.etPassword2).hasFocus());
    }

    @Test
    public void backspaceInAnEmptyBoxErasesTheBoxBefore() {
        box(R.id.etPassword1).setText("1");
        EditText second = box(R.id.etPassword2);

        // A key-up for delete, with no key-down before it. The second box is empty, so the digit
        // in the first is erased and focus moves back there.
        second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

        assertEquals("", passwordView.getPassWord());
        assertTrue(box(R.id.etPassword1).hasFocus());
    }
}
