/*
 * Starts the watch-connect settings screen with the ScreenServer rule in place and taps the switch
 * inside the health-service row. It settles pending work, then reads the most recent dialog. The
 * two button labels are compared with AppUtilKt.getLocalizedText for keys 1 and 2, not with
 * literal strings, so the check follows whatever the app's text lookup returns.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch;

import static com.lorrario.rundayfree.ui.app.ScreenServer.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.WatchConnectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The watch settings: Samsung Health asked for on a phone without it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class WatchConnectTest {

    @Rule public final ScreenServer server = new ScreenServer();

    @Test
    public void turningSamsungHealthOnWithoutItShowsTheAppsOwnMessage() {
        WatchConnectActivity screen = ScreenServer.start(WatchConnectActivity.class, new Intent());

        // The lookup is scoped to the samsung_switch row, so the btnSwitch clicked is that row's
        // own switch.
        screen.findViewById(R.id.samsung_switch).findViewById(R.id.btnSwitch).performClick();
        // Settling first means the dialog already exists when ShadowDialog.getLatestDialog is
        // called.
        settle();

        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals(AppUtilKt.getLocalizedText(screen, 1), message.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(AppUtilKt.getLocalizedText(screen, 2), message.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
