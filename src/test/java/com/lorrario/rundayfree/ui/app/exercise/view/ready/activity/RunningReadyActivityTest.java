/*
 * Opens a smart-plan day's ready screen with a lobby response parsed by Gson, picks the first
 * entry of the level dialog and checks the RunSessionParams the start button passes to
 * RunningActivity. The day training id, the lobby's target pace and rates, and the plan's day
 * course time all meet in that one object, so the test pins where each value lands.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexTrainingLobby;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import app.course.RunSessionParams;
import app.prefs.MintyPreferenceManager;

/** The ready screen of a smart-plan day: the chosen training level goes to the run screen. */
@RunWith(RobolectricTestRunner.class)
public class RunningReadyActivityTest {

    @After
    public void forgetSettings() {
        // Preferences outlive the test in the same process, so the plan choice is cleared.
        MintyPreferenceManager.resetAll();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void startsThePlanRunWithTheChosenTrainingLevel() {
        Application app = RuntimeEnvironment.getApplication();
        MintyPreferenceManager pm = MintyPreferenceManager.getInstance(app);
        // The shipped smart plan 17: its day course 0 is a pace run (T_Group 2) of 2400 s.
        pm.putInt("user_pref", app.getString(R.string.user_select_plan), 17);
        pm.putInt("user_pref", app.getString(R.string.user_select_course), 0);
        // The same outdoor settings, GPS provider and step counter as in the free run flow, so the
        // ready screen sets up an outdoor run.
        pm.putInt("setting_pref", app.getString(R.string.setting_exercise_type), 1);
        pm.putBoolean("setting_pref", app.getString(R.string.setting_location_use), true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // Parsed with Gson, as the network layer would; trainingRate gives the three levels the
        // dialog lists, and targetPace 6.5 goes straight into the params.
        ResPeldeDexTrainingLobby lobby = new Gson().fromJson(
                "{\"Result\":30000,\"planID\":17,\"courseID\":0,\"trainingRate\":[0.5,0.75,1.0],\"targetPace\":6.5}", ResPeldeDexTrainingLobby.class);
        // 321 is the day training id, which comes back as the params' mode.
        Intent intent = new Intent(app, RunningReadyActivity.class)
                .putExtra("extra_smart_day_training_id", 321)
                .putExtra("extra_smart_training_lobby", lobby);
        RunningReadyActivity ready = Robolectric.buildActivity(RunningReadyActivity.class, intent).setup().get();

        // vLevel opens a list dialog, and clicking row 0 chooses the first rate, 0.5.
        ready.findViewById(R.id.vLevel).performClick();
        ListView levels = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        levels.performItemClick(levels.getAdapter().getView(0, null, levels), 0, 0);
        ready.findViewById(R.id.btnRunStart).performClick();
        idle();

        Intent next = shadowOf(ready).getNextStartedActivity();
        assertEquals(RunningActivity.class.getName(), next.getComponent().getClassName());
        RunSessionParams params = next.getParcelableExtra("extra_smart_training_data");
        assertEquals(321, params.getMode());
        assertEquals(6.5, params.getPace(), 1e-9);
        // The distance field carries the chosen rate, 0.5, not a distance.
        assertEquals(0.5, params.getDistance(), 1e-9);
        // The time above the 600 s warm-up is scaled by the rate: (2400 - 600) * 0.5 + 600.
        assertEquals(1500, params.getLevel());
    }
}
