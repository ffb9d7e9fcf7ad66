/*
 * Starts the splash screen on a fresh app against the IntroServer and waits until the login area
 * shows. By then the key call and the version call must have been made, and three feature switches
 * must be stored as on in app_pref. Tapping start must then open the login screen for a result
 * with request code 8001.
 */
package com.lorrario.rundayfree.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.lorrario.rundayfree.R;

import app.prefs.MintyPreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final IntroServer server;

    public SplashActivityTest() throws Exception {
        server = new IntroServer();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void firstStartOpensTheFeaturesChecksKeysAndVersionThenItsStartButtonOpensLogin() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Looked up once before the wait; the same view object is polled while its visibility
        // changes.
        View loginView = splash.findViewById(R.id.vLogin);

        assertTrue(IntroServer.waitFor(() -> loginView.getVisibility() == View.VISIBLE));
        assertTrue(server.server.calls().contains("POST /auth/getKey -> 30000"));
        assertTrue(server.server.calls().contains("POST /RundayService/CheckUpdateVerInfo -> 30000"));
        MintyPreferenceManager settings = MintyPreferenceManager.getInstance(splash);
        for (int opened : new int[] {R.string.useRalmedex, R.string.app_ucc_challenge, R.string.is_watch_pay}) {
            // The default is false, so each read is true only if the splash stored true.
            assertTrue(settings.getBoolean("app_pref", splash.getString(opened), false));
        }

        splash.findViewById(R.id.btnRundayStart).performClick();
        // The next start is read together with its request code, which is checked below.
        ShadowActivity.IntentForResult next = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(8001, next.requestCode);
    }
}
