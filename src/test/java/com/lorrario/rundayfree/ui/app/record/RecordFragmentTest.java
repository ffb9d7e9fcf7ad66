package com.lorrario.rundayfree.ui.app.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.record.calendar.view.component.CalendarRView;
import com.lorrario.rundayfree.ui.app.training.TrainingFragment;

import java.util.Calendar;
import java.util.Date;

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
}
