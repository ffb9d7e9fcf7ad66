/*
 * Points the app's Retrofit calls at a local MockWebServer through a system property and opens
 * AlarmNewsActivity. It then waits for the friend-alarm fragment (type 0) to list the single
 * request the server returns, and accepts that request through its confirmation dialog. The
 * dispatcher records every request path in paths, which the test later checks for the agree call.
 * It answers the alarm-list path with one item only on the first request. The fragment, its
 * adapter and its rows all appear asynchronously, so each wait re-evaluates its condition on every
 * poll.
 */
package ui.alarm.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.other.alarm.view.activity.AlarmNewsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The alarm list: friend requests come from the server, and accepting one sends it and takes the row away. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNewsFragmentTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Every request path in arrival order; the dispatcher also uses it to recognise the first
     * request for a path.
     */
    private final List<String> paths = new ArrayList<>();

    @After
    public void stopTheServer() throws Exception {
        // Cleared so that later tests do not send their requests to this server's address.
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
        server.shutdown();
    }

    /** Runs the main looper until the list shows what the test waits for, or 10 s are up (a loaded machine answers slowly). */
    private static void settle(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep-and-idle round, so a condition that is
        // already true returns at once.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static AlarmNewsFragment friendAlarms(AlarmNewsActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Returns null until the type-0 fragment has been added, so callers look it up again
            // rather than keep a stale null.
            if (f instanceof AlarmNewsFragment && ((AlarmNewsFragment) f).type == 0) return (AlarmNewsFragment) f;
        }
        return null;
    }

    @Test
    public void acceptedFriendRequestIsSentAndLeavesTheList() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                paths.add(request.getPath());
                // One friend request on the first page, none after it.
                if (request.getPath().equals("/User/AlarmActivityList") && paths.indexOf(request.getPath()) == paths.size() - 1) {
                    return new MockResponse().setBody("{\"Result\":30000,\"list\":[{\"type\":201,\"fromUID\":\"41\","
                            + "\"fromNickname\":\"mina\",\"New\":1,\"registDate\":\"2026-12-14T08:00:00Z\"}]}");
                }
                return new MockResponse().setBody("{\"Result\":30000}");
            }
        });
        ScreenServer.androidRetrofit();
        server.start();
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString());

        AlarmNewsActivity screen = Robolectric.buildActivity(AlarmNewsActivity.class).setup().get();
        settle(() -> friendAlarms(screen) != null && friendAlarms(screen).adapter != null && friendAlarms(screen).adapter.getItemCount() > 0);
        AlarmNewsFragment alarms = friendAlarms(screen);
        assertEquals(1, alarms.adapter.getItemCount());

        // A RecyclerView creates no view holders before it is measured and laid out, so without
        // these two calls findViewHolderForAdapterPosition(0) would return null.
        alarms.recyclerView.measure(0, 0);
        alarms.recyclerView.layout(0, 0, 1080, 1920);
        alarms.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(() -> alarms.adapter.getItemCount() == 0);

        assertTrue(paths.toString(), paths.contains("/RundayService/RequestFriendsAgree"));
        assertEquals(0, alarms.adapter.getItemCount());
    }
}
