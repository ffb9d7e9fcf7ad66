/*
 * Checks the screen that links a social login. It needs login type, email, uid and token in its
 * intent and closes when one of them is missing. Its password field is checked as it is typed:
 * short sets an error text and pwValid false, runday2024! passes with no error, and an empty field
 * is not valid but shows no error.
 */
package com.lorrario.rundayfree.ui.intro.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorrario.rundayfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CheckSnsConnectActivityTest {

    /**
     * Builds a complete intent, so each test can blank out a single extra to make it missing.
     */
    private static Intent connectIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), CheckSnsConnectActivity.class)
                .putExtra("extra_login_type", 2)
                .putExtra("extra_email", "runner@example.com")
                .putExtra("extra_firebase_uid", "uid-1")
                .putExtra("extra_firebase_token", "token-1");
    }

    @Test
    public void closesWhenAnExtraIsMissing() {
        // Putting a null String keeps the key with no value, so getStringExtra reads null for the
        // token.
        Intent intent = connectIntent().putExtra("extra_firebase_token", (String) null);

        CheckSnsConnectActivity activity = Robolectric.buildActivity(CheckSnsConnectActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void marksThePasswordValidOnlyWithinTheAllowedRule() {
        CheckSnsConnectActivity activity = Robolectric.buildActivity(CheckSnsConnectActivity.class, connectIntent()).setup().get();

        activity.pwEdit.setText("short");
        assertFalse(activity.pwValid);
        assertEquals(activity.getString(R.string.text_100330), activity.pwErrorView.getText().toString());

        activity.pwEdit.setText("runday2024!");
        assertTrue(activity.pwValid);
        assertEquals("", activity.pwErrorView.getText().toString());

        activity.pwEdit.setText("");
        assertFalse(activity.pwValid);
        assertEquals("", activity.pwErrorView.getText().toString());
    }
}
