/*
 * Runs the app's real screens and services together under Robolectric. Setup writes the
 * preferences a course choice would leave, startRun builds both services by hand and routes the
 * run screen's bind and start requests to them, and walkNorth pushes GPS fixes with matching
 * run-clock ticks so the location service records distance into the database. The fields hold the
 * current test's services and run screen so closeTheRun can tear them down, and the database and
 * preference singletons are reset around every test because they outlive it. The services must
 * exist before the run screen is built, and every fix is followed by delivering any starts it
 * caused.
 */
package com.lorrario.rundayfree.ui.app.exercise.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.SectionExercise;
import com.lorrario.rundayfree.common.eventbus.EventBus;
import com.lorrario.rundayfree.common.eventbus.TrainingEvent;
import com.lorrario.rundayfree.common.service.ExerciseService;
import com.lorrario.rundayfree.common.service.gps.MintyLocationService;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.FreeCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyFreeActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.app.record.activity.ResultOutDoorActivity;
import com.lorrario.rundayfree.ui.intro.IntroServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.List;

import app.course.PlanCourseManager;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

/**
 * A free run as the user makes it: the ready screen's start, the run screen with its exercise and GPS
 * services, the fixes the location service turns into distance, and the end that saves the run and
 * opens its result; a plan's run through the same services keeps each section's time.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeRunFlowTest {

    private Application app;
    private MintyPreferenceManager pm;
    /**
     * Created in startRun before the run screen, so the screen's bind can be answered with this
     * instance's binder.
     */
    private ExerciseService exerciseService;
    private MintyLocationService locationService;
    /**
     * Kept so closeTheRun can take the run screen down; it stays null in tests that never open
     * one.
     */
    private ActivityController<? extends Activity> run;

    @Before
    public void chooseTheFreeRunOnAnOutdoorPhone() {
        app = RuntimeEnvironment.getApplication();
        // This test's database, opened before the app's session objects kept from earlier tests can open another.
        MintyDatabaseManager.getInstance(app).reset();
        MintyDatabaseManager.getInstance(app);
        pm = MintyPreferenceManager.getInstance(app);
        // The shipped free run plan and its free course.
        pm.putInt("user_pref", "user_select_plan", 99);
        // Plan 99 is what the result screen later receives as planId; course 1001 of type 1 is the
        // default, which the goal tests replace.
        chooseCourse(1001, 1);
        pm.putInt("setting_pref", app.getString(R.string.setting_exercise_type), 1);
        // Location use is on so the run screen starts the location service that walkNorth feeds.
        pm.putBoolean("setting_pref", app.getString(R.string.setting_location_use), true);
        // Fixes come from the platform's GPS provider (the setting's other choice is the fused provider).
        pm.putInt("app_pref", app.getString(R.string.location_provider_os), 0);
        pm.putString("setting_pref", app.getString(R.string.res_key_get), "{\"AesKey\":\"k\",\"AesIV\":\"i\"}");
        // The enabled GPS provider, a step counter sensor and the fine location grant make the
        // shadow phone look able to run outdoors.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** What the free course list stores for the course the user taps. */
    private void chooseCourse(int courseId, int courseType) {
        // Both keys are read back by the screens, and the course id also becomes the ready
        // screen's EXTRA_FREE_RUN_COURSE in startFromReadyScreen.
        pm.putInt("user_pref", "user_select_course", courseId);
        pm.putInt("user_pref", "user_select_course_type", courseType);
    }

    @After
    public void closeTheRun() {
        // Only tests that called startRun have a run screen; it is taken through pause, stop and
        // destroy so it does not outlive the test.
        if (run != null) {
            run.pause().stop().destroy();
        }
        // The singletons live on in the same process, so both are reset here as well as in setup.
        MintyDatabaseManager.getInstance(app).reset();
        MintyPreferenceManager.resetAll();
    }

    private static void idle() {
        // Runs the main-looper tasks due in the next 10 seconds of virtual time, long enough for
        // delayed steps such as the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private Intent startFromReadyScreen(Class<? extends Activity> readyScreen) {
        // The ready screen gets the course id chooseCourse stored, or 0 if none was stored.
        Intent ready = new Intent(app, readyScreen).putExtra(RunningReadyFreeActivity.EXTRA_FREE_RUN_COURSE,
                pm.getInt("user_pref", "user_select_course", 0));
        Activity activity = Robolectric.buildActivity(readyScreen, ready).setup().get();
        activity.findViewById(R.id.btnRunStart).performClick();
        idle();
        // Returns the intent the start button fired without launching it, so the caller can build
        // the next screen from it.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the run screen from the ready screen and lets its first-run guide and countdown pass. */
    private FreeRunningActivity startRun() {
        return startRun(FreeRunningActivity.class, RunningReadyFreeActivity.class);
    }

    private <T extends Activity> T startRun(Class<T> screen, Class<? extends Activity> readyScreen) {
        // Robolectric does not create services for startService or bindService, so both are built
        // here; the bind mapping below and deliverServiceStarts route the screen's requests to
        // these instances.
        exerciseService = Robolectric.buildService(ExerciseService.class).create().get();
        locationService = Robolectric.buildService(MintyLocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ExerciseService.class), exerciseService.onBind(new Intent()));
        run = Robolectric.buildActivity(screen, startFromReadyScreen(readyScreen)).setup();
        idle();
        // The first-run guide is a dialog; dismissing it and idling again lets the countdown
        // finish before the queued service starts are handed over.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        deliverServiceStarts();
        // The session's clock runs on wall time; the test keeps the run's clock instead (walkNorth).
        exerciseService.getSession().pauseTraining();
        return screen.cast(run.get());
    }

    /** Hands each service start the screen made to the service it names. */
    private void deliverServiceStarts() {
        // Drains the queue, including any start made while an earlier one was handled, so each
        // call leaves it empty.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            // Only two services take part: a start naming MintyLocationService goes to it, and
            // every other start to the exercise service.
            Service service = i.getComponent().getClassName().equals(MintyLocationService.class.getName()) ? locationService : exerciseService;
            service.onStartCommand(i, 0, 1);
        }
    }

    /** GPS fixes one second and 3.3 m apart, heading north; the run clock is given the fix's second. */
    private void walkNorth(int fixes) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (int k = 0; k < fixes; k++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(37.5 + k * 0.00003);
            fix.setLongitude(127.0);
            fix.setAccuracy(5);
            // Fix times step by exactly 1000 ms, so the service sees a one-second gap between
            // fixes.
            fix.setTime(1_700_000_000_000L + k * 1000L);
            idle();
            // Idling first moves the virtual clock on, and each fix is stamped with that later
            // elapsed time, so every fix is newer than the one before.
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            // The run clock is posted as k seconds to match the fix, since startRun paused the
            // session's own clock.
            EventBus.post(new TrainingEvent.TimeModel(k * 1000L, k * 1000L));
            // The shadow LocationManager hands the fix to the listeners registered for GPS, which
            // is how the location service receives it.
            shadowOf(lm).simulateLocation(fix);
            idle();
            // Handling a fix may issue new service starts, so they are delivered after every fix.
            deliverServiceStarts();
        }
    }

    private Exercise theRun() {
        // Reads every run of the session user; each flow test expects exactly one.
        List<Exercise> runs = MintyDatabaseManager.getInstance(app).getAllObjectExercise(AppSession.getInstance(app).getUser().getUserId());
        assertEquals(1, runs.size());
        return runs.get(0);
    }

    @Test
    public void tappingACourseOpensItsReadyScreen() {
        // Offline, the list shows the courses it has without asking the server for their counts.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.clearAllNetworks();
        network.setActiveNetworkInfo(null);
        network.setDefaultNetworkActive(false);
        FreeCourseActivity courses = Robolectric.buildActivity(FreeCourseActivity.class).setup().get();

        // Course rows are found by tag; the row tagged 2 is the one the intent below shows as
        // course 1003 of type 3.
        courses.findViewById(R.id.llFreeCourse).findViewWithTag(2).performClick();

        Intent next = shadowOf(courses).getNextStartedActivity();
        assertEquals(RunningReadyFreeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003, next.getIntExtra(RunningReadyFreeActivity.EXTRA_FREE_RUN_COURSE, -1));
        // The tap also stores the course type, which PlanCourseManager reads back.
        assertEquals(3, new PlanCourseManager(app).getCourseType());
    }

    @Test
    public void readyScreenStartsTheRunScreenForANewRun() {
        Intent next = startFromReadyScreen(RunningReadyFreeActivity.class);

        assertEquals(FreeRunningActivity.class.getName(), next.getComponent().getClassName());
        // With true as the default, this passes only if the ready screen explicitly sets restore
        // to false.
        assertFalse(next.getBooleanExtra("restore", true));
    }

    @Test
    public void recordedLocationsGiveTheRunsDistanceAndPace() {
        FreeRunningActivity screen = startRun();
        walkNorth(40);

        Exercise record = theRun();
        float[] straight = new float[1];
        // Forty fixes span 39 steps, so the expected distance is the straight line from the first
        // fix to the fortieth, turned into km by the division by 1000.
        Location.distanceBetween(37.5, 127.0, 37.5 + 39 * 0.00003, 127.0, straight);
        assertEquals(straight[0] / 1000, record.getDistance(), 0.01);
        // Minutes per km from the distance and the 39 s on the clock at the last fix.
        assertEquals(1000 / 60.0 / (record.getDistance() * 1000 / 39), record.getPace(), 1e-6);
        // The run screen's first info field shows the same distance, formatted by LocationUtil in
        // km.
        assertEquals(LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, record.getDistance()),
                ((TextView) screen.findViewById(R.id.tvRunFree_Info1_Content01)).getText().toString());
        // Every fix the service counted is kept as a track point, and so is the first fix it anchored on.
        assertEquals(record.getLocationCount() + 1, MintyDatabaseManager.getInstance(app).getAllLocationExerciseID(record.getId()).size());
    }

    @Test
    public void endingTheRunSavesItAndOpensItsResult() {
        FreeRunningActivity screen = startRun();
        walkNorth(10);

        // Back asks for confirmation, and the dialog's positive button ends the run.
        screen.getOnBackPressedDispatcher().onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Exercise record = theRun();
        // Ending by hand marks the run complete and gives it an end time.
        assertTrue(record.isCompleteExercise());
        assertNotNull(record.getEndTime());
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultOutDoorActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(record.getId(), result.getIntExtra("id", -1));
        // 99 is the plan stored in setup.
        assertEquals(99, result.getIntExtra("planId", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aDistanceGoalEndsTheRunAtTheGoal() {
        chooseCourse(1003, 3);
        // The distance goal is stored as a string in km: 0.05 km, which 39 steps of about 3.3 m,
        // roughly 129 m, go past.
        pm.putStringPref("user_pref", "user_select_goaldistance", "0.05");
        FreeRunningActivity screen = startRun();
        walkNorth(40);

        Exercise record = theRun();
        assertTrue(record.isCompleteExercise());
        // The recorded distance equals the goal, not the distance walked, so the run is cut off
        // exactly at 0.05 km.
        assertEquals(0.05, record.getDistance(), 1e-9);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResultOutDoorActivity.class.getName(), result.getComponent().getClassName());
        // autoEnd tells the result screen the goal, not the user, ended the run.
        assertTrue(result.getBooleanExtra("autoEnd", false));
    }

    /** The free run's ready screen with the given time goal stored; its goal row opens the picker. */
    private TextView timeGoalRow(Duration goalTime) {
        // Course 1002 of type 2 carries the time goal, stored in milliseconds.
        chooseCourse(1002, 2);
        pm.putLong("user_pref", "user_select_goaltime", goalTime.toMillis());
        Activity ready = Robolectric.buildActivity(RunningReadyFreeActivity.class, new Intent(app, RunningReadyFreeActivity.class)
                .putExtra(RunningReadyFreeActivity.EXTRA_FREE_RUN_COURSE, 1002)).setup().get();
        // Clicking this row opens the hour and minute picker dialog.
        return ready.findViewById(R.id.run_set_item_title_select_tv);
    }

    @Test
    public void aTimeGoalConfirmedAgainInThePickerStaysTheSame() {
        TextView goal = timeGoalRow(Duration.ofMinutes(15));

        // Confirming twice shows that each opening seeds the picker from the stored goal, so 15
        // minutes survives round trips.
        for (int i = 0; i < 2; i++) {
            goal.performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }

        assertEquals(Duration.ofMinutes(15).toMillis(), new PlanCourseManager(app).getGoalTime());
    }

    @Test
    public void aTimeGoalKeepsItsMinutesAfterTwelveHoursWereTriedAndCancelled() {
        TextView goal = timeGoalRow(Duration.ofMinutes(90));

        goal.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker hours = picker.findViewById(R.id.numberPicker1);
        hours.setValue(12);
        // setValue does not fire the change listener, so the test calls it by hand with 1 to 12,
        // as a user's scroll would; 1 is the hour of the 90-minute goal.
        shadowOf(hours).getOnValueChangeListener().onValueChange(hours, 1, 12);
        // Cancels the picker with 12 hours chosen.
        picker.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        // Reopening and confirming unchanged must give back 1 h 30 min, showing the cancelled 12
        // did not carry into the goal.
        goal.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(Duration.ofMinutes(90).toMillis(), new PlanCourseManager(app).getGoalTime());
    }

    @Test
    public void aSignedInRunTellsTheServerWhenItStartsAndStops() throws Exception {
        // A local server the app talks to; it is stopped in finally, even when an assertion fails.
        IntroServer server = new IntroServer();
        try {
            // The server's start forgot the app: choose the run again, then sign in.
            chooseTheFreeRunOnAnOutdoorPhone();
            server.signIn(app, "runner@example.com", "runday2024!");
            FreeRunningActivity screen = startRun();
            // The run's training id arrives in the background, so the test polls until the stored
            // run holds one above 0.
            assertTrue(IntroServer.waitFor(() -> theRun().getGrantTrainingUID() > 0));

            screen.getOnBackPressedDispatcher().onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            // The start notice has gone out by the time the run ends; the stop notice is sent in
            // the background, so it is polled for.
            assertTrue(server.server.calls().contains("POST /RundayService/NotiTrainingStart -> 30000"));
            assertTrue(IntroServer.waitFor(() -> server.server.calls().contains("POST /RundayService/NotiTrainingStop -> 30000")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aPlanRunKeepsTheTimeSpentInEachSection() {
        // Plan 1 with course 1 of type 0 is a plan run, so the plan's ready and run screens are
        // used instead of the free ones.
        pm.putInt("user_pref", "user_select_plan", 1);
        chooseCourse(1, 0);
        startRun(RunningActivity.class, RunningReadyActivity.class);
        walkNorth(10);

        // The run's section rows in order; walkNorth(10) posts clocks from 0 to 9000 ms.
        List<SectionExercise> sections = MintyDatabaseManager.getInstance(app).getAllOSectionExercise(theRun().getId());
        // The beginner course's first section (walk, run, walk), at the clock of its last fix.
        assertEquals(9000, sections.get(0).getRunningTime());
        // The second section has not been reached within those 9 seconds, so its time stays 0.
        assertEquals(0, sections.get(1).getRunningTime());
    }
}
