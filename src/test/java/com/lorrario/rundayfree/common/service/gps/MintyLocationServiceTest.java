/*
 * Starts MintyLocationService with a start command and then a stop command, and reads
 * Robolectric's LocationManager shadow to see the GPS request added and then removed. Both
 * commands carry the running flag. Before the start, the test stores the location provider
 * preference, grants fine location permission and enables the GPS provider.
 */
package com.lorrario.rundayfree.common.service.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;

import com.lorrario.rundayfree.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.prefs.MintyPreferenceManager;

/** The GPS service asks for fixes while a run lasts, and stops asking when it ends. */
@RunWith(RobolectricTestRunner.class)
public class MintyLocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void forget() {
        MintyPreferenceManager.resetAll();
    }

    private static Intent command(String action) {
        // Both commands say that a run is going on; only the action differs.
        return new Intent(action).putExtra("extra_is_running", true);
    }

    @Test
    public void stopRemovesTheGpsRequest() {
        // Provider choice 0 is stored in app_pref under the key read from
        // R.string.location_provider_os.
        MintyPreferenceManager.getInstance(app).putInt("app_pref", app.getString(R.string.location_provider_os), 0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // create and the first command run synchronously, so the request is there at once.
        ServiceController<MintyLocationService> service = Robolectric.buildService(MintyLocationService.class, command("start")).create().startCommand(0, 1);
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());

        // The same service gets a second command, with startId 2.
        service.withIntent(command("stop")).startCommand(0, 2);
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
