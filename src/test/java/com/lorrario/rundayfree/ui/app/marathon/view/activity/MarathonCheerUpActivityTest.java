/*
 * Opens the cheer-up screen for a runner at 70 of 100 km, against a MockWebServer that answers the
 * cheer count, the message list and the send call and records every sent body. The screen fetches
 * the count and the messages when it opens, and the messages offered depend on how far the runner
 * has come. A tap on a fixed message sends it at once, while a tap on an input message opens a
 * dialog for the user's own words. The tests then wait on the main looper until the screen
 * finishes and read back the recorded send requests.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.intro.IntroServer;

import java.util.List;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Cheering a runner on: the messages for the runner's progress, a fixed one or the user's own words, sent. */
@RunWith(RobolectricTestRunner.class)
public class MarathonCheerUpActivityTest {

    /**
     * Started before each test and shut down after it; its URL becomes the server address the app
     * reads.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Send bodies parsed as JSON, kept in a copy-on-write list because the server thread adds to
     * it while the test thread reads it.
     */
    private final List<JsonObject> sent = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Answers by path alone, and any other path gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                switch (request.getPath()) {
                    case "/Cheerup/CountCheck":
                        // A count of 1 with a max of 3 is shown as 1/3.
                        return json("{\"Result\":30000,\"count\":1,\"max\":3}");
                    case "/Cheerup/CheerUpMsgDataList":
                        // Two progress stages: 50 % with one fixed message, and 80 % with a fixed
                        // message (type 1, id 2) and an input message (type 2, id 3).
                        return json("{\"Result\":30000,\"cheerUpDataList\":["
                                + "{\"percent\":50,\"msgList\":[{\"msgType\":1,\"msgDataID\":1,\"msg\":\"early\"}]},"
                                + "{\"percent\":80,\"msgList\":[{\"msgType\":1,\"msgDataID\":2,\"msg\":\"keep going\"},"
                                + "{\"msgType\":2,\"msgDataID\":3,\"msg\":\"say it\"}]}]}");
                    case "/Cheerup/CheerUpSend":
                        sent.add(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
                        return json("{\"Result\":30000}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The app's server base follows this property, so every call reaches the mock server.
        System.setProperty("runday.server", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("runday.server");
        server.shutdown();
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each time so
        // answers posted there can run. On timeout it just returns and leaves the failure to the
        // next assert.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list's row at the position, laid out. */
    private static View row(RecyclerView list, int position) {
        // Laying the list out binds the row holders that findViewHolderForAdapterPosition looks
        // up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen as a runner's page opens it, for a runner at 70 of 100 km, once its messages are listed. */
    private MarathonCheerUpActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarathonCheerUpActivity.class)
                .putExtra("extra_marathon_id", 5).putExtra("extra_competition_id", 6).putExtra("extra_target_user_id", 77)
                .putExtra("extra_runner_distance", 70.0).putExtra("extra_total_distance", 100.0);
        MarathonCheerUpActivity activity = Robolectric.buildActivity(MarathonCheerUpActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvCheerUpMsg);
        // The adapter is set once the message list has arrived.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.tvCheerUpCount)).getText().toString());
        return activity;
    }

    @Test
    public void aFixedMessageOfTheRunnersStageIsSentAndTheScreenReportsSuccess() throws Exception {
        MarathonCheerUpActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rvCheerUpMsg);
        // 70 % is below the 80 % stage, so its messages are offered.
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is the 80 % stage's fixed message, which is sent at once, and the screen then
        // finishes.
        row(list, 0).performClick();
        waitFor(activity::isFinishing);

        JsonObject request = sent.get(0);
        assertEquals(5, request.get("marathonID").getAsInt());
        assertEquals(6, request.get("competitionID").getAsInt());
        assertEquals(77, request.get("toUserID").getAsInt());
        // The message's id and text go out just as they came in the list.
        assertEquals(2, request.get("msgDataID").getAsInt());
        assertEquals("keep going", request.get("msg").getAsString());
        // The result code the screen sets after a successful send.
        assertEquals(9008, shadowOf(activity).getResultCode());
    }

    @Test
    public void anInputMessageSendsTheUsersOwnWordsButNoAbuse() throws Exception {
        MarathonCheerUpActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.rvCheerUpMsg);
        // Row 1 is the input message; tapping it opens the dialog for the user's words, which is
        // shown once the looper runs.
        row(list, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText words = dialog.findViewById(R.id.etCheerUpMsg);

        // Nothing typed, or abuse: nothing is sent.
        dialog.findViewById(R.id.tvSend).performClick();
        // The first entry of the app's abuse list, placed inside a sentence, also has to be turned
        // down.
        words.setText("you " + activity.getResources().getStringArray(R.array.string_abuse_array)[0]);
        dialog.findViewById(R.id.tvSend).performClick();
        words.setText("Go, Kim!");
        dialog.findViewById(R.id.tvSend).performClick();
        waitFor(activity::isFinishing);

        // Only the third tap sent anything.
        assertEquals(1, sent.size());
        assertEquals("Go, Kim!", sent.get(0).get("msg").getAsString());
        // The typed words go out under the input message's id, 3.
        assertEquals(3, sent.get(0).get("msgDataID").getAsInt());
        assertTrue(activity.isFinishing());
        assertTrue(IntroServer.answered());
    }
}
