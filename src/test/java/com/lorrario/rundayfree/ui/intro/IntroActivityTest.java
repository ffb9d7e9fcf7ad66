/*
 * Runs IntroActivity against the IntroServer, which is built fresh for each test and stopped after
 * it. One test grants the listed permissions and the battery exemption and marks the location
 * terms agreed, then expects the splash-banner call and a start of SplashActivity. The other
 * grants nothing, so a permission dialog comes up; it presses back there and expects location use
 * stored as off and a new dialog showing in the old one's place.
 */
package com.lorrario.rundayfree.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.PowerManager;
import android.view.KeyEvent;

import com.lorrario.rundayfree.R;

import app.prefs.MintyPreferenceManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * Built in the constructor, and JUnit makes a new instance for every test method, so each test
     * gets its own server and freshly cleared app state.
     */
    private final IntroServer server;

    public IntroActivityTest() throws Exception {
        server = new IntroServer();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void withItsPermissionsGrantedTheIntroAsksForTheSplashBannerAndOpensTheSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With every permission in this list granted up front, the permission dialog that the
        // other test meets is not expected on this path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // The location terms were agreed on an earlier start.
        MintyPreferenceManager.getInstance(app).putBoolean("setting_pref", app.getString(R.string.setting_location_term), true);

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        // The splash start comes only after the server has replied, so waitFor keeps pumping the
        // looper instead of the test asserting at once.
        assertTrue(IntroServer.waitFor(() -> shadowOf(intro).peekNextStartedActivity() != null));
        assertEquals(SplashActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // A log entry holds the method, the path and the code the server returned, so this matches
        // only a banner call answered with that code.
        assertTrue(server.server.calls().contains("POST /getSplashList -> 30000"));
    }

    @Test
    public void backOnTheFirstStartsPermissionDialogTurnsLocationOffAndAsksAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(IntroActivity.class).setup();
        // Requiring btnPermission inside the dialog tells the permission dialog apart from any
        // other dialog that showed earlier.
        assertTrue(IntroServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnPermission) != null));
        Dialog permission = ShadowDialog.getLatestDialog();

        // Back is sent to the dialog itself, as when the user presses the back key while it is
        // showing.
        permission.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // The read defaults to true, so it can only come back false if handling back wrote false.
        assertFalse(MintyPreferenceManager.getInstance(app).getBoolean("setting_pref", app.getString(R.string.setting_location_use), true));
        // assertNotSame shows that a new dialog replaced the old one, not that the old one simply
        // stayed open.
        assertNotSame(permission, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
