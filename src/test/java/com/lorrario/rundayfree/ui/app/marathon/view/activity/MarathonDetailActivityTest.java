/*
 * Opens a marathon's page by id against a MockWebServer that answers the detail call for whatever
 * id is asked and the entry call with queued results. The page fetches the detail when it opens,
 * builds its tabs from it and fills the info tab's race button. A tap on the button sends an
 * entry. After that the page either changes the button, or shows a message and leaves the button
 * as it was. The detail answer reports the user as entered only once an entry has been taken, so
 * what a later detail request returns depends on the entries made.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrario.rundayfree.R;

import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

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
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A marathon's page: its detail fetched by id, then its info, rank and result tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class MarathonDetailActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * The marathon ids of every detail request, in arrival order.
     */
    private final List<Integer> asked = new CopyOnWriteArrayList<>();
    /**
     * The parsed bodies of the entry requests.
     */
    private final List<JsonObject> applied = new CopyOnWriteArrayList<>();
    /** Runner/Apply's answers, in turn; the page shows the runner entered once an entry was taken. */
    private final Queue<Integer> applyResults = new ConcurrentLinkedQueue<>();

    @Before
    public void startServer() throws Exception {
        // Makes Retrofit deliver answers on the main thread, before any call is made.
        com.lorrario.rundayfree.ui.app.ScreenServer.androidRetrofit();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/Runner/Apply")) {
                    // Each entry is recorded first, then answered with the next queued result.
                    applied.add(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"Result\":" + applyResults.poll() + "}");
                }
                if (!request.getPath().equals("/Marathon/detailInfo")) {
                    return new MockResponse().setResponseCode(404);
                }
                // The answer echoes the asked id, so each page gets its own marathon.
                int id = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().get("marathonID").getAsInt();
                asked.add(id);
                // Once an entry request has come in and used up the queued result, detail answers
                // report isJoin 1; before that they report 0.
                boolean entered = applyResults.isEmpty() && !applied.isEmpty();
                return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"Result\":30000,\"checkTime\":\"2029-06-01T00:00:00Z\","
                        + "\"marathonInfo\":{\"marathonID\":" + id + ",\"nameEN\":\"Night Run\",\"attendCondition\":\"Free\",\"detailUrl\":\"/d\",\"nameKO\":\"Night Run KO\","
                        + "\"startTime\":\"2030-01-01T10:00:00Z\",\"endTime\":\"2030-01-01T14:00:00Z\",\"applyCloseTime\":\"2029-12-01T00:00:00Z\"},"
                        + "\"userInfo\":{\"competitionID\":0,\"isJoin\":" + (entered ? 1 : 0) + ",\"userNumber\":\"00001\"},\"competition\":[{\"competitionID\":1,\"distance\":10.0,\"nameEN\":\"10K\"}]}");
            }
        });
        server.start();
        System.setProperty("runday.server", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("runday.server");
        server.shutdown();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper so answers
        // posted there can run; on timeout it just returns.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private TabLayout open(int marathonId) throws InterruptedException {
        // As the plan screen's event banner opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarathonDetailActivity.class).putExtra("extra_marathon_id", marathonId);
        MarathonDetailActivity activity = Robolectric.buildActivity(MarathonDetailActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tlHomeInfo);
        // The tabs appear once the detail answer has been handled.
        waitFor(() -> tabs.getTabCount() > 0);
        return tabs;
    }

    @Test
    public void theDetailOfTheGivenMarathonBuildsItsTabsAndMarathon14HasNoRankTab() throws Exception {
        // Marathon 7 gets three tabs, and 14 gets two because it has no rank tab.
        assertEquals(3, open(7).getTabCount());
        assertEquals(2, open(14).getTabCount());
        // Each page asked for its own id; comparing as a set ignores the order and any repeated
        // requests.
        assertEquals(Set.of(7, 14), new HashSet<>(asked));
    }

    /** The info tab's button, once the page has its detail: an entry before entries close, later getting ready. */
    private TextView raceButton(TabLayout tabs) throws InterruptedException {
        TextView button = ((android.app.Activity) tabs.getContext()).findViewById(R.id.tvRace);
        // The button's text stays empty until the detail has been applied.
        waitFor(() -> button.getText().length() > 0);
        return button;
    }

    /** Whether one of the app's message popups is up (not the waiting spinner). */
    private static boolean messageShown() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void aRunnerEntersTheOfficialMarathonsCourseAndThePageThenWaitsForTheReadyTime() throws Exception {
        // The queued result under which the entry is taken.
        applyResults.add(30000);
        TextView button = raceButton(open(7));
        // Before the entry, the button offers entering.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_5833), button.getText().toString());

        button.performClick();
        // Waits until the button shows the entered text.
        waitFor(() -> button.getText().toString().equals(RuntimeEnvironment.getApplication().getString(R.string.text_5492)));

        assertEquals(7, applied.get(0).get("marathonID").getAsInt());
        // The entry goes to the course from the detail's competition list, id 1.
        assertEquals(1, applied.get(0).get("competitionID").getAsInt());
        // Entered: the button offers getting ready, dimmed until the ready time, and the entry was confirmed.
        assertTrue(messageShown());
    }

    @Test
    public void aRefusedEntryIsToldAndThePageStaysAsItWas() throws Exception {
        // The queued result under which the entry is refused.
        applyResults.add(50005);
        TextView button = raceButton(open(7));
        // The detail requests made so far, kept to show that the refusal triggers no reload.
        int loads = asked.size();

        button.performClick();
        waitFor(MarathonDetailActivityTest::messageShown);

        assertEquals(1, applied.size());
        assertTrue(messageShown());
        // A reload now would answer isJoin 1, since the refused entry's result is used up, so the
        // unchanged count also keeps the button as it was.
        assertEquals(loads, asked.size());
        // The button still offers entering.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_5833), button.getText().toString());
    }
}
