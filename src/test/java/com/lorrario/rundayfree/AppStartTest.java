package com.lorrario.rundayfree;

import static org.junit.Assert.assertNotSame;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.lorrario.rundayfree.common.service.gps.MintyLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start runs the app's services as a device does. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void aServiceStartedAgainAfterItStoppedIsANewOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart start = new AppStart();
        Intent run = new Intent(app, MintyLocationService.class).setAction("update_run_state");
        app.startService(run);
        start.device();
        Service first = start.service(run.getComponent());
        app.stopService(run);
        start.device();
        app.startService(run);
        start.device();
        assertNotSame(first, start.service(run.getComponent()));
    }
}
