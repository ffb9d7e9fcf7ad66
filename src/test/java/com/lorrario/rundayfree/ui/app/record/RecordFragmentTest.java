/*
 * Drives the main screen's record tab under Robolectric against a local HTTP server and the app's
 * own database. Each test first stores or uploads runs, then opens the tab through openRecordTab.
 * The settle loops give background work time to post back to the main thread before any view is
 * read. RecyclerView rows exist only after a layout pass, so the helpers lay the list out again
 * before looking up view holders. The server property set in startServer is cleared in stopServer
 * so it doesn't outlive the test.
 */
package com.lorrario.rundayfree.ui.app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SignInResponse;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.record.calendar.view.component.CalendarRView;
import com.lorrario.rundayfree.ui.app.training.TrainingFragment;
import com.lorrario.rundayfree.ui.intro.IntroServer;

import java.util.Calendar;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import app.prefs.AppSession;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The record tab of the main screen: the runs of the month the calendar shows, filtered by the chosen kind. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        ScreenServer.androidRetrofit();
        // The server knows no runs of this account, so only the stored one is listed.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every request gets the same answer, whatever its path: empty training and plan
                // lists, and zero distance, time, calorie and step for running, walking and
                // step-up, both overall and for the month.
                String none = "{\"distance\":0,\"time\":0,\"calorie\":0,\"step\":0}";
                String totals = "{\"running\":" + none + ",\"walking\":" + none + ",\"stepup\":" + none + "}";
                return new MockResponse().setBody("{\"Result\":30000,\"trainingList\":[],\"planList\":[],\"totalTrainingInfo\":" + totals
                        + ",\"monthlyTrainingInfo\":" + totals + "}");
            }
        });
        server.start();
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
        server.shutdown();
    }

    /**
     * Idles the main looper 50 times with 20 ms sleeps, about a second in all, so work finishing
     * on other threads can post back and run. It waits the full time even when nothing is pending.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static RecordFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof RecordFragment) return (RecordFragment) f;
            // Searches depth first through each fragment's child manager, so a nested
            // RecordFragment is found as well as a top-level one; returns null when there is none.
            RecordFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    /** Opens the main screen's record tab and returns its list, laid out. */
    private static RecyclerView openRecordTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle();
        ((TrainingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).navigateTo(R.id.navigationRecord);
        settle();
        RecordFragment records = find(main.getSupportFragmentManager());
        assertNotNull(records);
        RecyclerView list = records.getView().findViewById(R.id.rvRecord);
        // measure(0, 0) passes unspecified specs. The explicit 1000 by 3000 layout then binds the
        // rows, since findViewHolderForAdapterPosition returns null for rows that aren't laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /** Goes two months back with the calendar's arrow. */
    private static void twoMonthsBack(RecyclerView list) throws InterruptedException {
        CalendarRView calendar = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.calendarRView);
        calendar.getPreviousButton().performClick();
        calendar.getPreviousButton().performClick();
        settle();
    }

    @Test
    public void recordTabListsTheRunsOfTheChosenMonthAndKind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Exercise run = new Exercise();
        run.setUser(AppSession.getInstance(app).getUser());
        run.setPlanId(5);
        run.setDistance(5.0);
        run.setRunningTime(1500000L);
        // Two months back, where no other run is stored.
        Calendar start = Calendar.getInstance();
        // Day 15 exists in every month, so moving two months back and then setting the day never
        // rolls into another month.
        start.add(Calendar.MONTH, -2);
        start.set(Calendar.DAY_OF_MONTH, 15);
        run.setStartTime(start.getTime());
        run.setEndTime(new Date(start.getTimeInMillis() + 1600000L));
        run.setCompleteExercise(true);
        MintyDatabaseManager.getInstance(app).addObject(run);

        RecyclerView list = openRecordTab();
        twoMonthsBack(list);
        // The calendar header, then the month's run.
        assertEquals(2, list.getAdapter().getItemCount());

        // The period arrows go from all runs back to step-up runs only, where the run isn't listed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRecordMoveLeft).performClick();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingARunOfflineTakesTheAveragePaceAgainFromTheRunsLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The totals of two runs: 10 km in 60 minutes; the one of 5 km in 25 minutes is deleted.
        ContentValue totals = new ContentValue();
        // 3,600,000 ms is 60 minutes, and 60 / 10 km gives the stored 6.0 per km. Removing
        // 1,500,000 ms and 5 km leaves 2,100,000 ms, which is 35 minutes, over 5 km, so 35 / 5 =
        // 7.0 is expected at the end.
        totals.put("totalDistance", 10.0);
        totals.put("totalRunningtime", 3600000L);
        totals.put("totalAvgPace", 6.0);
        User user = AppSession.getInstance(app).getUser();
        MintyDatabaseManager.getInstance(app).updateObject(user, user.getId(), totals);
        Exercise run = new Exercise();
        run.setUser(user);
        run.setPlanId(5);
        run.setDistance(5.0);
        run.setRunningTime(1500000L);
        run.setPace(5.0);
        run.setStartTime(new Date(System.currentTimeMillis() - 1600000L));
        run.setEndTime(new Date());
        run.setCompleteExercise(true);
        MintyDatabaseManager.getInstance(app).addObject(run);

        RecyclerView list = openRecordTab();
        MainActivity main = (MainActivity) list.getContext();
        // Calls the fragment's option handler directly with a RoboMenuItem for the edit item, so
        // the list enters edit mode without going through a toolbar.
        find(main.getSupportFragmentManager()).onOptionsItemSelected(new RoboMenuItem(R.id.record_menu_edit));
        settle();
        // Laid out again after entering edit mode, so the rebound rows carry the cbRecord
        // checkbox.
        list.layout(0, 0, 1000, 3000);
        ((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbRecord)).setChecked(true);
        main.findViewById(R.id.record_menu_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // 5 km in 35 minutes are left.
        assertEquals(7.0, AppSession.getInstance(app).getUser().getTotalAvgPace(), 1e-9);
    }

    /** A run of the 15th, the given months back, as another device of the runner uploads it; returns its id. */
    private static long upload(IntroServer server, SignInResponse session, int monthsBack) throws Exception {
        // Setting day 15 before moving back keeps the day valid in every month.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 15);
        start.add(Calendar.MONTH, -monthsBack);
        // The run is formatted with AppUtil.formatUtc, encrypted with AES under the server's keys
        // and the session's LSeq, and posted as the Data field. The response's trainingUID is the
        // id later looked for among stored runs.
        String run = "{\"planId\":5,\"distance\":5.0,\"runningTime\":1500000,\"startTime\":\"" + AppUtil.formatUtc(start.getTime())
                + "\",\"endTime\":\"" + AppUtil.formatUtc(new Date(start.getTimeInMillis() + 1600000L)) + "\"}";
        return new Gson().fromJson(server.post("/RunDayAOSService/UploadUniqueTrainingInfo_V4", "{\"ID\":\"runner@example.com\",\"Data\":\""
                + AppUtils.CryptoUtils.encryptAes(server.keys, session.LSeq, run) + "\"}"), JsonObject.class).get("trainingUID").getAsLong();
    }

    private static List<Long> storedRuns(Application app) {
        List<Long> stored = new ArrayList<>();
        // Collects the trainingUID of every stored exercise, so a run counts as fetched once its
        // server id shows up in the database.
        for (Exercise e : MintyDatabaseManager.getInstance(app).getAllObject(new Exercise(), "endTime", true)) stored.add(e.getTrainingUID());
        return stored;
    }

    /** The total running time the list's header shows. */
    private static String totalTime(RecyclerView list) {
        list.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        // Returns null while the header isn't bound, so the polling condition simply fails until a
        // later check.
        return header == null ? null : ((android.widget.TextView) header.itemView.findViewById(R.id.tvRecordTime)).getText().toString();
    }

    @Test
    public void recordTabFetchesTheUploadedRunsOfTheShownMonth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntroServer server = new IntroServer();
        try {
            SignInResponse session = server.signIn(app, "runner@example.com", "running12");
            // One run in the current month and one two months back; only the first belongs to the
            // month the tab opens on.
            long thisMonths = upload(server, session, 0), earlier = upload(server, session, 2);

            RecyclerView list = openRecordTab();
            // Waits on both the stored id and the header's total, since the fetch and the header
            // update need not land together.
            IntroServer.waitFor(() -> storedRuns(app).contains(thisMonths) && "50:00".equals(totalTime(list)));
            assertTrue(storedRuns(app).contains(thisMonths));
            // The totals of all the runs: two of 25 minutes.
            assertEquals("50:00", totalTime(list));

            // The month the calendar shows is the month the tab asks for.
            twoMonthsBack(list);
            // The earlier run is only expected once the calendar shows its month, which makes the
            // tab request that month.
            IntroServer.waitFor(() -> storedRuns(app).contains(earlier));
            assertTrue(storedRuns(app).contains(earlier));
        } finally {
            server.stop();
        }
    }
}
