/*
 * Runs the plan data bundled with the app through real screens. The first test signs in through
 * IntroServer, has the main screen check versions, and waits for the plan list to hold 14 rows. It
 * then reads titles from fully laid-out lists and opens a beginner course and a free course. The
 * second test works offline with settings, GPS, a step counter and location permission prepared,
 * and walks each course screen through its ready screen to the running screen, checking the course
 * saved in preferences. The third test cuts off only the notice request and still expects plans.
 * @After clears the server property and every preference so no test sees another's selections.
 */
package com.lorrario.rundayfree.ui.app.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.intro.IntroServer;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.BeginnerCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.course.activity.FreeCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyFreeActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;

import java.util.ArrayList;
import java.util.List;

import app.prefs.MintyPreferenceManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowSensor;

/** The training data the app ships (assets/json): the main screen's plans, and runs started from their course screens. */
@RunWith(RobolectricTestRunner.class)
public class ShippedPlansTest {

    /**
     * Shared by all tests: pm reads and writes the same preferences the screens use, under the
     * "user_pref" and "setting_pref" groups.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MintyPreferenceManager pm = MintyPreferenceManager.getInstance(app);

    @After
    public void forget() {
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
        MintyPreferenceManager.resetAll();
    }

    /**
     * A depth-first search through each fragment and its child manager, since the PlanFragment can
     * sit inside another fragment. Returns null when none is attached yet; the wait in the first
     * test relies on that.
     */
    private static PlanFragment plans(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof PlanFragment) return (PlanFragment) f;
            PlanFragment inner = plans(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** Lays the whole list out, as a tall screen shows it. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Exact specs of 1000 by 20000 make the list tall enough for all 14 plan rows to be bound.
        // With a shorter height, later positions give null holders and titles() would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /**
     * Reads the given text view from each row in adapter order, after laying the list out so every
     * position has a holder.
     */
    private static List<String> titles(RecyclerView list, int text) {
        laidOut(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(text)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theMainScreenListsTheShippedGroupsAndPlansAndOpensTheirCourses() throws Exception {
        // The server is stopped in finally, so a failed assertion doesn't leave it running for
        // later tests.
        IntroServer server = new IntroServer();
        try {
            server.signIn(app, "runner@example.com", "runday2024!");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            // The asset host's version list names the shipped plans, as the splash screen fetches it.
            main.getResHelper().checkVersion();
            // The condition stays false until the fragment, its view, the list and its adapter all
            // exist and the list holds 14 rows. Each step is null-checked because any of them may
            // still be missing.
            IntroServer.settle(() -> {
                PlanFragment shown = plans(main.getSupportFragmentManager());
                RecyclerView list = shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.rvMainPlan);
                return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 14;
            });
            View home = plans(main.getSupportFragmentManager()).requireView();

            assertEquals(List.of("text_5002", "text_5003"), titles(home.findViewById(R.id.rvMainCategory), R.id.tvMainPlanCategory));
            // No favourites yet, so the second group shows: every plan, in the table's order.
            RecyclerView list = home.findViewById(R.id.rvMainPlan);
            // The 14 titles match the count waited for above. Repeated keys are separate plans
            // that share a title.
            assertEquals(List.of("text_176", "text_193", "text_200190", "text_6048", "text_6048", "text_6048", "text_6048",
                    "text_220000", "text_220001", "text_700", "text_604", "text_604", "text_6048", "text_6048"), titles(list, R.id.tvTitle));

            // Row 0 opens BeginnerCourseActivity and row 11 opens FreeCourseActivity. Peeking
            // waits for the start without consuming the intent, which getNextStartedActivity then
            // takes.
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llPlan).performClick();
            IntroServer.settle(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(BeginnerCourseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            list.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.llPlan).performClick();
            IntroServer.settle(() -> shadowOf(main).peekNextStartedActivity() != null);
            assertEquals(FreeCourseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // The selection left stored is the plan last clicked, id 99, the same plan the free
            // run in the next test uses.
            assertEquals(99, pm.getInt("user_pref", app.getString(R.string.user_select_plan), -1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aBeginnerCourseAndAFreeRunStartFromTheirCourseScreens() throws Exception {
        // Offline, the course screens show the courses without asking the server for their counts.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Networks, active network info and the default-network flag are all cleared, so the
        // shadow reports no network however it is asked.
        network.clearAllNetworks();
        network.setActiveNetworkInfo(null);
        network.setDefaultNetworkActive(false);
        // These settings, the GPS provider, a step-counter sensor and fine-location permission are
        // in place before any screen is built, so the start buttons below meet a prepared device.
        pm.putInt("setting_pref", app.getString(R.string.setting_exercise_type), 1);
        pm.putBoolean("setting_pref", app.getString(R.string.setting_location_use), true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        // Each course screen is built only after its plan id is stored: 1 for the beginner screen
        // here, 99 for the free screen below.
        pm.putInt("user_pref", app.getString(R.string.user_select_plan), 1);
        BeginnerCourseActivity beginner = Robolectric.buildActivity(BeginnerCourseActivity.class).setup().get();
        IntroServer.settle(() -> ((RecyclerView) beginner.findViewById(R.id.course_lv)).getAdapter().getItemCount() > 0);
        RecyclerView weeks = laidOut(beginner.findViewById(R.id.course_lv));
        // The first week row's circleView1 records the ready-screen intent, which is replayed into
        // a real RunningReadyActivity.
        weeks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.circleView1).performClick();
        Intent ready = shadowOf(beginner).getNextStartedActivity();
        RunningReadyActivity course = Robolectric.buildActivity(RunningReadyActivity.class, ready).setup().get();
        course.findViewById(R.id.btnRunStart).performClick();
        IntroServer.settle(() -> shadowOf(course).peekNextStartedActivity() != null);
        Intent run = shadowOf(course).getNextStartedActivity();
        assertEquals(RunningActivity.class.getName(), run.getComponent().getClassName());
        // The default of true means a missing extra fails; the run must start fresh, not restored.
        assertFalse(run.getBooleanExtra("restore", true));
        // Starting the beginner course stores course 1. The free run later overwrites it with
        // 1001.
        assertEquals(1, pm.getInt("user_pref", app.getString(R.string.user_select_course), -1));

        pm.putInt("user_pref", app.getString(R.string.user_select_plan), 99);
        FreeCourseActivity free = Robolectric.buildActivity(FreeCourseActivity.class).setup().get();
        // The view tagged 0 exists only once the free course row is filled, so the click waits for
        // it.
        IntroServer.settle(() -> free.findViewById(R.id.llFreeCourse).findViewWithTag(0) != null);
        free.findViewById(R.id.llFreeCourse).findViewWithTag(0).performClick();
        RunningReadyFreeActivity freeReady = Robolectric.buildActivity(RunningReadyFreeActivity.class, shadowOf(free).getNextStartedActivity()).setup().get();
        freeReady.findViewById(R.id.btnRunStart).performClick();
        IntroServer.settle(() -> shadowOf(freeReady).peekNextStartedActivity() != null);
        assertEquals(FreeRunningActivity.class.getName(), shadowOf(freeReady).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1001, pm.getInt("user_pref", app.getString(R.string.user_select_course), -1));
    }

    @Test
    public void theNoticeListFailingOnTheNetworkStillLeavesThePlans() throws Exception {
        ScreenServer.androidRetrofit();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the notice list request is dropped at connect. Every other path gets a body
                // whose planList is empty, so the plans counted below cannot come from this
                // server.
                return request.getPath().endsWith("/GetNoticePopupList") ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                        : new MockResponse().setBody("{\"Result\":30000,\"planList\":[]}");
            }
        });
        server.start();
        // The property is set after start() because url() needs the bound port.
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString());
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            ScreenServer.settle();
            RecyclerView list = plans(main.getSupportFragmentManager()).requireView().findViewById(R.id.rvMainPlan);
            assertTrue(list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        } finally {
            // Shutdown sits in finally; @After clears the property afterwards.
            server.shutdown();
        }
    }
}
