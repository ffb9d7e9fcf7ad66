/*
 * Walks a smart plan through its whole life against a signed-in IntroServer. The created-result
 * screen makes the plan from a CourseData of choices, and the course screen counts this week's
 * days. The change-day screen then drops four weekdays, the cancel screen ends the plan, and the
 * result screen reports it. Two more tests host the record fragment in a bare activity: one picks
 * a distance in miles, and one points the server property at a MockWebServer that refuses the
 * record. The open helper builds each screen and waits for its condition, and daysLeftThisWeek
 * works out the expected day count from today's date, so the checks hold on any weekday.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.intro.IntroServer;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexCancelActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexChangeDayActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexCourseActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexCreateActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexCreatedResultActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexResultActivity;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Predicate;

import app.model2.CourseData;
import app.peldedex.setting.PeldeDexRecordFragment;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;


/** A runner's smart plan, as the plan screens make, show, move and cancel it against the app's server. */
@RunWith(RobolectricTestRunner.class)
public class PeldeDexPlanTest {

    /**
     * The Robolectric application, shared by the helpers and the tests for intents, resources,
     * preferences and the database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Retrofit picks where its answers go once, at its first use in the JVM: the main thread, as on a device. */
    @Before
    public void onTheMainThread() {
        ScreenServer.androidRetrofit();
    }

    @After
    public void forget() {
        // Clears the server address a test may have pointed at a MockWebServer, and every
        // preference such as the distance unit, so neither carries over.
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
        MintyPreferenceManager.resetAll();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent, Predicate<T> shown) throws InterruptedException {
        // setClass aims the caller's intent, extras and all, at the screen, and visible() attaches
        // the views so checks on laid-out views can see them.
        T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen)).setup().visible().get();
        // Waits until the given condition on the built screen holds, such as a list filled from
        // the server, before the caller reads it.
        IntroServer.settle(() -> shown.test(activity));
        return activity;
    }

    /** This week's training days on the plan's screen, laid out as a tall screen shows them. */
    private int daysThisWeek(int planId) throws InterruptedException {
        // The course screen counts as ready once its list holds at least one day.
        RecyclerView days = open(PeldeDexCourseActivity.class, new Intent().putExtra("extra_smart_training_id", planId),
                course -> {
                    RecyclerView shown = course.findViewById(R.id.rvCourse);
                    return shown.getAdapter() != null && shown.getAdapter().getItemCount() > 0;
                }).findViewById(R.id.rvCourse);
        // A hidden list counts as no training days this week.
        if (days.getVisibility() != View.VISIBLE) return 0;
        return days.getAdapter().getItemCount();
    }

    /** The days from today to Saturday (the screens' weeks run Sunday to Saturday) that fall on the given weekdays. */
    private static int daysLeftThisWeek(DayOfWeek... weekdays) {
        int n = 0;
        // Steps from today one day at a time and stops on Saturday, so it ends within seven steps.
        // On a Thursday with every weekday it counts Thursday, Friday and Saturday, giving 3. With
        // only Monday, Wednesday and Friday it counts Friday alone, giving 1.
        for (LocalDate d = LocalDate.now(); ; d = d.plusDays(1)) {
            for (DayOfWeek w : weekdays) if (d.getDayOfWeek() == w) n++;
            if (d.getDayOfWeek() == DayOfWeek.SATURDAY) return n;
        }
    }

    @Test
    public void aPlanIsMadeFromTheChoicesThenItsDaysMoveAndItIsCancelled() throws Exception {
        // IntroServer plays the app's server for the whole test, and the finally block stops it
        // even when an assert fails.
        IntroServer server = new IntroServer();
        try {
            // Signing in sets the session user that the plan and the nickname below belong to.
            server.signIn(app, "runner@example.com", "runday2024!");
            User user = AppSession.getInstance(app).getUser();
            ContentValue nickname = new ContentValue();
            nickname.put("nickName", "runner");
            MintyDatabaseManager.getInstance(app).updateObject(user, user.getId(), nickname);
            // What the creation steps collect (PeldeDexCreateActivity): 5 km, two weeks from today on every weekday,
            // no record, a 5'30'' target, and the runner's profile.
            CourseData choices = new CourseData();
            choices.setSequence(0);
            choices.setName(LocalDate.now().toString());
            choices.setMemo(LocalDate.now().plusDays(13).toString());
            choices.setCheckpoints(new ArrayList<>(Collections.nCopies(7, true)));
            choices.setPace(0);
            choices.setDistance(5.5);
            choices.setLabel("1990-01-01");
            choices.setCount(1);
            choices.setHeight(175);
            choices.setLevel(70);
            // The created-result screen counts as ready once its creating-plan view is gone.
            PeldeDexCreatedResultActivity created = open(PeldeDexCreatedResultActivity.class,
                    new Intent().putExtra(PeldeDexCreateActivity.EXTRA_CREATE_DATA, choices),
                    screen -> screen.findViewById(R.id.vCreatingPlan).getVisibility() == View.GONE);
            // From today to 13 days on, both ends counted, is 14 days, and all seven weekdays are
            // checked, so the plan has 14 sessions.
            assertEquals("14", ((TextView) created.findViewById(R.id.tvCount)).getText().toString());
            assertEquals("27m", ((TextView) created.findViewById(R.id.tvTime)).getText().toString());
            created.findViewById(R.id.btnMoveSmartPlan).performClick();
            // The new plan's id comes back in the result intent; the default 0 would mean no id
            // came back.
            int plan = shadowOf(created).getResultIntent().getIntExtra("extra_smart_training_id", 0);
            assertTrue(plan > 0);
            // Every weekday is a training day, so this week shows each day from today through
            // Saturday.
            assertEquals(daysLeftThisWeek(DayOfWeek.values()), daysThisWeek(plan));

            // Sunday, Tuesday, Thursday and Saturday are left out: the plan keeps Monday, Wednesday and Friday.
            ArrayList<Boolean> everyDay = new ArrayList<>(Collections.nCopies(7, true));
            PeldeDexChangeDayActivity change = open(PeldeDexChangeDayActivity.class, new Intent()
                    .putExtra("extra_smart_training_id", plan).putExtra("extra_training_day_data_list", everyDay), screen -> true);
            RecyclerView weekdays = change.findViewById(R.id.rvDay);
            // In a Sunday-first list, positions 0, 2, 4 and 6 are Sunday, Tuesday, Thursday and
            // Saturday, and a tap turns each one off.
            for (int day : new int[]{0, 2, 4, 6}) {
                // Measuring and laying out at a height that fits all seven rows binds a holder for
                // each, because findViewHolderForAdapterPosition finds only bound rows. It is
                // repeated before every tap so the row is still bound after the previous tap's
                // change.
                weekdays.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
                weekdays.layout(0, 0, 1000, 20000);
                weekdays.findViewHolderForAdapterPosition(day).itemView.performClick();
            }
            change.findViewById(R.id.btnConfirm).performClick();
            // Confirming sends the new days to the server, and the screen finishes once the answer
            // is handled.
            IntroServer.settle(change::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
            // With only Monday, Wednesday and Friday left, this week's count falls to those of the
            // three still ahead of today.
            assertEquals(daysLeftThisWeek(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY, DayOfWeek.FRIDAY), daysThisWeek(plan));

            PeldeDexCancelActivity cancel = open(PeldeDexCancelActivity.class, new Intent().putExtra("extra_smart_training_id", plan), screen -> true);
            RecyclerView reasons = cancel.findViewById(R.id.rvReason);
            reasons.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            reasons.layout(0, 0, 1000, 20000);
            // The first reason is picked before ending, and the positive button of the dialog that
            // follows then sends the cancel.
            reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
            cancel.findViewById(R.id.btnEnd).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            IntroServer.settle(cancel::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(cancel).getResultCode());
            // The cancelled plan's result: none of its six days (two weeks of three) was run, and the runner may make a new plan.
            PeldeDexResultActivity result = open(PeldeDexResultActivity.class, new Intent().putExtra("extra_smart_training_id", plan),
                    screen -> ((TextView) screen.findViewById(R.id.tvTrainCnt)).length() > 0);
            // Fourteen days in a row hold every weekday exactly twice, so three kept weekdays make
            // the 6.
            assertEquals("0/6", ((TextView) result.findViewById(R.id.tvTrainCnt)).getText().toString());
            assertEquals(View.VISIBLE, result.findViewById(R.id.btnCreatePlan).getVisibility());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aDistancePickedInMilesShowsInMiles() {
        // A distance-unit setting of 1 is the miles setting this test relies on, and forget()
        // clears it afterwards.
        MintyPreferenceManager.getInstance(app).putString("setting_pref", app.getString(R.string.setting_distance_unit), "1");
        // A bare AppCompatActivity hosts the fragment, so only the record fragment's own code is
        // involved.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PeldeDexRecordFragment record = PeldeDexRecordFragment.newInstance(new CourseData());
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, record).commitNow();
        View distance = record.requireView().findViewById(R.id.vDistance);

        // The picker opens at 1 mile; taking it shows 1.00 miles, not 1 km's worth.
        distance.findViewById(R.id.flValueContainer).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the dialog's confirm button posted before the shown value is read.
        shadowOf(Looper.getMainLooper()).idle();
        String shown = ((TextView) distance.findViewById(R.id.tvValue)).getText().toString();
        // The shown text is also the assert message, so a failure reports what the field actually
        // held.
        assertTrue(shown, shown.startsWith("1.00 "));
    }

    @Test
    public void aRecordTheServerRefusesLeavesTheScreenFreeToPick() throws Exception {
        // A single queued answer serves the record request the fragment makes once it is attached.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"Result\":12000,\"distance\":5.0,\"runningTime\":1800000,\"totalPace\":6.0}"));
        server.start();
        try {
            // Points the app's server base at the local MockWebServer, and forget() clears the
            // property afterwards.
            System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString());
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            PeldeDexRecordFragment record = PeldeDexRecordFragment.newInstance(new CourseData());
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, record).commitNow();
            // The waiting dialog goes once the answer is handled, and no value of the refused answer shows.
            IntroServer.settle(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            String shown = ((TextView) record.requireView().findViewById(R.id.vDistance).findViewById(R.id.tvValue)).getText().toString();
            // The refused answer carries a distance of 5.0, so a value starting with 5 would mean
            // it was shown anyway.
            assertFalse(shown, shown.startsWith("5"));
        } finally {
            // The server is shut down even when an assert fails.
            server.shutdown();
        }
    }
}
