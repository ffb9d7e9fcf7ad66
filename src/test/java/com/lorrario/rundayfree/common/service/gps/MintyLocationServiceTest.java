package com.lorrario.rundayfree.common.service.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.eventbus.EventBus;
import com.lorrario.rundayfree.common.eventbus.LocationChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.prefs.PreferenceManager2;
import event.EventSubscriber;

/** The GPS service turns the fixes of a run into the distance the running screens show. */
@RunWith(RobolectricTestRunner.class)
public class MintyLocationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    public final List<Double> distances = new ArrayList<>();

    @EventSubscriber
    public void onLocation(LocationChangeEvent event) {
        if (event.getExerciseObj() != null) distances.add(event.getExerciseObj().totalDistance);
    }

    @After
    public void forget() {
        EventBus.getInstance().unregister(this);
        PreferenceManager2.resetAll();
    }

    private static Location fix(double latitude, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(127.0);
        location.setAccuracy(5f);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1_000_000L);
        return location;
    }

    private static Intent command(String action) {
        return new Intent(action).putExtra("extra_is_running", true);
    }

    @Test
    public void theFixesOfARunAddUpToItsDistance() {
        PreferenceManager2.getInstance(app).putInt("app_pref", app.getString(R.string.location_provider_os), 0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        EventBus.getInstance().register(this);

        ServiceController<MintyLocationService> service = Robolectric.buildService(MintyLocationService.class, command("start")).create().startCommand(0, 1);
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        service.withIntent(command("update_run_state")).startCommand(0, 2);

        // 0.0003 degrees of latitude are about 33 m, run in 10 s (about 12 km/h).
        shadowOf(locations).simulateLocation(fix(37.5, 1_000_000L));
        shadowOf(locations).simulateLocation(fix(37.5003, 1_010_000L));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, distances.size());
        assertEquals(0.0333, distances.get(0), 0.0005);

        service.withIntent(command("stop")).startCommand(0, 3);
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
