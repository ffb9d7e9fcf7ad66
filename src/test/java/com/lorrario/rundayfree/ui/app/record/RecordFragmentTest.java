package com.lorrario.rundayfree.ui.app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SignInResponse;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.record.calendar.view.component.CalendarRView;
import com.lorrario.rundayfree.ui.app.training.TrainingFragment;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import app.prefs.AppSession;
import app.prefs.PreferenceManager2;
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
import server.ReplacementServer;

/** The record tab of the main screen: the runs of the month the calendar shows, filtered by the chosen kind. */
@RunWith(RobolectricTestRunner.class)
public class RecordFragmentTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // The server knows no runs of this account, so only the stored one is listed.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String none = "{\"distance\":0,\"time\":0,\"calorie\":0,\"step\":0}";
                String totals = "{\"running\":" + none + ",\"walking\":" + none + ",\"stepup\":" + none + "}";
                return new MockResponse().setBody("{\"Result\":30000,\"trainingList\":[],\"totalTrainingInfo\":" + totals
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

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static RecordFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof RecordFragment) return (RecordFragment) f;
            RecordFragment inner = find(f.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void recordTabListsTheRunsOfTheChosenMonthAndKind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Exercise run = new Exercise();
        run.setUser(AppSession.getInstance(app).getUser3());
        run.setPlanId(5);
        run.setDistance(5.0);
        run.setRunningTime(1500000L);
        // Two months back, where no other run is stored.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -2);
        start.set(Calendar.DAY_OF_MONTH, 15);
        run.setStartTime(start.getTime());
        run.setEndTime(new Date(start.getTimeInMillis() + 1600000L));
        run.setCompleteExercise(true);
        MintyDatabaseManager.getInstance(app).addObject(run);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle();
        ((TrainingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).navigateTo(R.id.navigationRecord);
        settle();

        RecordFragment records = find(main.getSupportFragmentManager());
        assertNotNull(records);
        RecyclerView list = records.getView().findViewById(R.id.rvRecord);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        CalendarRView calendar = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.calendarRView);
        calendar.getPreviousButton().performClick();
        calendar.getPreviousButton().performClick();
        settle();
        // The calendar header, then the month's run.
        assertEquals(2, list.getAdapter().getItemCount());

        // The period arrows go from all runs back to step-up runs only, where the run isn't listed.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivRecordMoveLeft).performClick();
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void recordTabFetchesTheUploadedRunsOfTheShownMonth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No run another test stored here.
        MintyDatabaseManager.getInstance(app).reset();
        ReplacementServer replacement = new ReplacementServer();
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, replacement.start());
        try {
            String keys = post("/auth/getKey", "{}");
            PreferenceManager2.getInstance(app).putString("setting_pref", app.getString(R.string.res_key_get), keys);
            post("/RundayService/SignUp", "{\"email\":\"runner@example.com\",\"nickname\":\"runner\",\"password\":\"running12\"}");
            ResKeyGet key = new Gson().fromJson(keys, ResKeyGet.class);
            SignInResponse session = new Gson().fromJson(post("/RundayService/SignIn", "{\"email\":\"runner@example.com\",\"password\":\""
                    + AppUtils.CryptoUtils.encryptAes(key, "runner@example.com", "running12") + "\"}"), SignInResponse.class);
            AppSession.getInstance(app).updateLoginState(BaseActivity.LOGIN_TYPE.LOGIN);
            AppSession.getInstance(app).saveLogin(0, "runner@example.com", "running12", "", "", session);
            // Another device of the runner uploads a run in this month and one two months back.
            Calendar start = Calendar.getInstance();
            start.set(Calendar.DAY_OF_MONTH, 15);
            long earlier = 0, thisMonths = 0;
            for (int back : new int[]{2, 0}) {
                earlier = thisMonths;
                start.add(Calendar.MONTH, -back);
                String run = "{\"planId\":5,\"distance\":5.0,\"runningTime\":1500000,\"startTime\":\"" + AppUtil.formatUtc(start.getTime())
                        + "\",\"endTime\":\"" + AppUtil.formatUtc(new Date(start.getTimeInMillis() + 1600000L)) + "\"}";
                thisMonths = new Gson().fromJson(post("/RunDayAOSService/UploadUniqueTrainingInfo_V4", "{\"ID\":\"runner@example.com\",\"Data\":\""
                        + AppUtils.CryptoUtils.encryptAes(key, session.LSeq, run) + "\"}"), JsonObject.class).get("trainingUID").getAsLong();
                start.add(Calendar.MONTH, back);
            }

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            settle();
            ((TrainingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).navigateTo(R.id.navigationRecord);
            settle();
            settle();

            // This month's run comes down and is stored for the tab; the earlier month's doesn't (a run an earlier
            // test's service left may be uploaded and listed too).
            List<Long> stored = new ArrayList<>();
            for (Exercise e : MintyDatabaseManager.getInstance(app).getAllObject(new Exercise(), "endTime", true)) stored.add(e.getTrainingUID());
            assertTrue(stored.contains(thisMonths));
            assertFalse(stored.contains(earlier));
            // The totals of all runs: the two 25-minute runs.
            RecordFragment records = find(main.getSupportFragmentManager());
            RecyclerView list = records.getView().findViewById(R.id.rvRecord);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 3000);
            assertEquals("50:00", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRecordTime)).getText().toString());
        } finally {
            replacement.stop();
            MintyDatabaseManager.getInstance(app).reset();
            PreferenceManager2.resetAll();
        }
    }

    private static String post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty(RetrofitApiBase.SERVER_PROPERTY) + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
