/*
 * Shows the waiting dialog over a live Robolectric activity and checks how it closes. The back key
 * leaves it up, and dismissDialog closes it while the activity lives. Once the activity is
 * finishing, dismissDialog leaves it showing.
 */
package com.lorrario.rundayfree.dialog.popup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WaitingWatchDialogTest {

    private static WaitingWatchDialog showOn(Activity activity) {
        // The theme is set before the dialog is built, since a dialog takes its theme from the
        // context it is created with.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        WaitingWatchDialog dialog = new WaitingWatchDialog(activity);
        dialog.showDialog();
        return dialog;
    }

    @Test
    public void staysUpOnBackAndGoesOnDismissWhileTheActivityLives() {
        WaitingWatchDialog dialog = showOn(Robolectric.buildActivity(Activity.class).setup().get());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.dismissDialog();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void isNotDismissedOnceTheActivityIsFinishing() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        WaitingWatchDialog dialog = showOn(controller.get());

        // finish only marks the activity as finishing. It is not destroyed, so the dialog's window
        // still exists when dismissDialog runs after it.
        controller.get().finish();
        dialog.dismissDialog();

        assertTrue(dialog.isShowing());
    }
}
