/*
 * Drives the marathon ready screen under Robolectric against a MockWebServer whose dispatcher
 * answers each path with canned JSON and records every path and every ready body. Each test opens
 * the screen for marathon 7 and competition 1 and waits by polling while idling the main looper.
 * It then checks what was sent, which dialog shows and which activity starts. The dispatcher reads
 * readyResults and readyInfoFails on the server's thread, so a test sets them before the calls
 * they steer. stopServer clears the system property, the race host and the popup map that a test
 * leaves behind.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.MarathonRunningActivity;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Getting ready for a marathon: the runner's profile and region sent, then the race screen started. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class MarathonReadyActivityTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Every requested path in the order it arrived. It is written on the server thread and read on
     * the test thread, hence a copy-on-write list.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();
    /**
     * The parsed body of each Runner/ready call, in order.
     */
    private final List<JsonObject> readies = new CopyOnWriteArrayList<>();
    /** Runner/ready's answers, in turn. */
    private final Queue<Integer> readyResults = new ConcurrentLinkedQueue<>();
    /**
     * Base URL of the mock server without its trailing slash. It is served as the race host and
     * compared with AppConfig.marathonServerHost.
     */
    private String host;
    /** While set, Runner/readyInfo is answered with a server error. */
    private volatile boolean readyInfoFails;

    @Before
    public void startServer() throws Exception {
        com.lorrario.rundayfree.ui.app.ScreenServer.androidRetrofit();
        // Paths not listed fall through to a 404, so an unexpected call still appears in paths but
        // gets no data.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                switch (request.getPath()) {
                    case "/Runner/timeSync":
                    case "/Runner/readyCancel":
                        return json("{\"Result\":30000,\"checkTime\":\"2030-01-01T09:00:00Z\"}");
                    case "/Runner/readyInfo":
                        if (readyInfoFails) return new MockResponse().setResponseCode(500);
                        // serverHost is this server's own base URL, which lets the first test
                        // check that the screen takes the race host from this reply.
                        return json("{\"Result\":30000,\"marathonInfo\":{\"distance\":10.0,\"nameKO\":\"Night Run\",\"visitMode\":1,"
                                + "\"serverHost\":\"" + host + "\",\"startTime\":\"2030-01-01T10:00:00Z\"},"
                                + "\"userInfo\":{\"gender\":1,\"birth\":\"1990-01-01\",\"height\":170.0,\"area\":\"\"}}");
                    case "/Marathon/Info":
                        return json("{\"Result\":30000,\"profileInfo\":{\"gender\":1},\"competition\":{\"competitionID\":1,\"distance\":10.0},"
                                + "\"marathonInfo\":{\"marathonID\":7,\"distance\":10.0,\"startTime\":\"2030-01-01T10:00:00Z\","
                                + "\"endTime\":\"2030-01-01T14:00:00Z\",\"checkTime\":\"2030-01-01T09:00:00Z\"}}");
                    case "/Common/LocationList":
                        return json("{\"Result\":30000,\"locationList\":[\"Seoul\",\"Busan\"]}");
                    case "/Marathon/marathonConfig":
                        return json("{\"Result\":30000,\"abusingCheckValue\":{\"runStop\":30},\"watchForce\":0}");
                    // The body is recorded before answering. poll on an empty queue gives null, so
                    // a ready call with nothing queued is answered with a null Result.
                    case "/Runner/ready":
                        readies.add(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
                        return json("{\"Result\":" + readyResults.poll() + "}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // GPS is reported as enabled in the shadow location service for every test.
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Cutting the trailing slash leaves the bare scheme, host and port form that the host
        // assertion compares against.
        host = server.url("/").toString().replaceAll("/$", "");
        System.setProperty("runday.server", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("runday.server");
        // Resets the static host that the first test expects the screen to set, so the value does
        // not carry into the next test.
        AppConfig.marathonServerHost = "";
        // The app keeps its open popups in a static map (one of each at a time); a test's left-open popup isn't the next test's.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.lorrario.rundayfree.common.dialog.popup.PopupManager.class, "_mapDuplicate", null);
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each round so
     * callbacks posted by network replies can run. On timeout it returns quietly, leaving the
     * failure to the assertion that follows.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen as the marathon page opens it, once the regions are listed; the runner picks the second. */
    private MarathonReadyActivity openAndFillIn() throws InterruptedException {
        // The extras 7 and 1 match the marathonID and competitionID in the canned Marathon/Info
        // reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarathonReadyActivity.class)
                .putExtra("extra_marathon_id", 7).putExtra("extra_competition_id", 1);
        MarathonReadyActivity activity = Robolectric.buildActivity(MarathonReadyActivity.class, intent).setup().get();
        // Marathon/marathonConfig is the call waited for as the sign that loading has got that far
        // before the region picker is used.
        waitFor(() -> paths.contains("/Marathon/marathonConfig"));
        activity.findViewById(R.id.flRegion).performClick();
        ListView regions = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the served list is the second region, the one the first test expects as
        // location.
        regions.performItemClick(regions.getAdapter().getView(1, null, regions), 1, 1);
        ((CheckBox) activity.findViewById(R.id.cbAgree)).setChecked(true);
        return activity;
    }

    @Test
    public void theRunnerGetsReadyWithTheirProfileAndRegionAndTheRaceScreenOpensOnTheRaceHost() throws Exception {
        // One success Result is queued for the single Runner/ready call.
        readyResults.add(30000);
        MarathonReadyActivity activity = openAndFillIn();
        // The stored profile is shown and kept.
        assertEquals("1990.01.01", ((TextView) activity.findViewById(R.id.tvAgeValue)).getText().toString());

        activity.findViewById(R.id.btReady).performClick();
        // The device has no step counter: the run goes on once the runner confirms.
        waitFor(() -> readies.size() == 1 && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // getNextStartedActivity is called only after this wait, because peek leaves the intent in
        // place while get removes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        JsonObject ready = readies.get(0);
        assertEquals(7, ready.get("marathonID").getAsInt());
        assertEquals(1, ready.get("competitionID").getAsInt());
        // The gender and birthday come from userInfo in the readyInfo reply, not from anything
        // typed on the screen.
        assertEquals(1, ready.get("gender").getAsInt());
        assertEquals("1990-01-01", ready.get("birthday").getAsString());
        assertEquals("Busan", ready.get("location").getAsString());
        Intent race = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarathonRunningActivity.class.getName(), race.getComponent().getClassName());
        assertEquals(7, race.getIntExtra("extra_marathon_id", 0));
        assertEquals(1, race.getIntExtra("extra_competition_id", 0));
        // The race's calls go to the host the marathon server named.
        assertEquals(host, AppConfig.marathonServerHost);
    }

    @Test
    public void aFailedLoadOfTheRaceIsAskedForAgainFromItsDialog() throws Exception {
        // Set before the activity is built, so the very first readyInfo call fails with a 500.
        readyInfoFails = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarathonReadyActivity.class)
                .putExtra("extra_marathon_id", 7).putExtra("extra_competition_id", 1);
        Robolectric.buildActivity(MarathonReadyActivity.class, intent).setup();
        waitFor(() -> paths.contains("/Runner/readyInfo") && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Cleared once the error dialog shows, so the retry from its positive button gets the
        // normal reply.
        readyInfoFails = false;
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> paths.contains("/Marathon/marathonConfig"));
        // Two readyInfo calls are expected, the failed one and the retry. The LocationList request
        // shows that loading went on past readyInfo.
        assertEquals(2, paths.stream().filter("/Runner/readyInfo"::equals).count());
        assertTrue(paths.contains("/Common/LocationList"));
    }

    @Test
    public void theRaceScreenOpenedWithoutTheAppKeysGoesBackToTheStartAndClosesCleanly() {
        // The stored app keys are empty, so the screen restarts the app at once and is then destroyed.
        MintyPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).putString("setting_pref", RuntimeEnvironment.getApplication().getString(R.string.res_key_get), "{}");
        // Only create is run, because the screen finishes itself during onCreate and later
        // lifecycle steps are not driven.
        ActivityController<MarathonRunningActivity> race = Robolectric.buildActivity(MarathonRunningActivity.class).create();
        assertTrue(race.get().isFinishing());
        // Destroying it checks that tearing down a screen that finished mid-create does not throw.
        race.destroy();
        // Clears the stored preferences so the empty keys do not reach other tests.
        MintyPreferenceManager.resetAll();
    }

    @Test
    public void aRunnerAlreadyReadyIsCancelledAndReadiedAgain() throws Exception {
        // The first ready call is answered with 50003 and the second with success. The assertion
        // shows that 50003 leads the screen to cancel and then ready again.
        readyResults.add(50003);
        readyResults.add(30000);
        MarathonReadyActivity activity = openAndFillIn();

        activity.findViewById(R.id.btReady).performClick();
        waitFor(() -> readies.size() == 2);

        // Slicing from the first ready call drops the loading calls, leaving only the ready,
        // cancel, ready sequence.
        assertEquals(List.of("/Runner/ready", "/Runner/readyCancel", "/Runner/ready"),
                paths.subList(paths.indexOf("/Runner/ready"), paths.size()));
    }
}
