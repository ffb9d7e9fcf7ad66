/*
 * Runs the app's Retrofit clients against a local MockWebServer, by setting
 * RetrofitApiBase.SERVER_PROPERTY to its URL before each test and clearing it after. Calls go out
 * through MarathonApiClient and RalmedexNetworkManager with a callback from keep(), which stores
 * the body or the failure in shared fields. waitFor then sleeps and drains the Robolectric main
 * looper until the callback has run. The tests check the path and body the server saw, the parsed
 * answer, the waiting dialog shown around a call, and a result code the client keeps from its
 * caller.
 */
package com.lorrario.rundayfree.common.network.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.RalmedexNetworkManager;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqJoinKey;

import exception.ApiException;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The app's server calls, pointed at this machine by the server setting. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitApiBaseTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Holds the body or the Throwable from the last callback; it is read only once called is true.
     */
    private Object answer;
    /**
     * Set by both callback methods, so a test can tell a delivered answer from no answer at all.
     */
    private boolean called;

    @Before
    public void pointTheServersHere() throws Exception {
        server.start();
        // With this set, the clients' requests reach the mock server.
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopTheServer() throws Exception {
        // Cleared so that a later test does not inherit this server's address.
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
        server.shutdown();
    }

    /** Keeps the answer, or the failure, that Retrofit posts to the main looper. */
    private <T> Callback<T> keep() {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                answer = response.body();
                called = true;
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                answer = t;
                called = true;
            }
        };
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds; each round idles the main looper so that
        // the callbacks Retrofit posts run on this thread.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so that a condition met in the last round still counts; false lets the
        // caller assert a timeout.
        return condition.getAsBoolean();
    }

    /** Sends the time sync with the given reply and waits for the callback. */
    private RecordedRequest syncTime(MockResponse reply) throws Exception {
        server.enqueue(reply);
        MarathonApiClient.getApi(RuntimeEnvironment.getApplication()).requestConfigStatus(this.<TimedResponse>keep());
        // Waits up to five seconds for the request to arrive; it is null if none comes.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The result of waitFor is ignored here, so the 21001 test can still check that no
        // callback came.
        waitFor(() -> called);
        return request;
    }

    @Test
    public void theTimeSyncReachesThisMachineAndItsAnswerTheCaller() throws Exception {
        RecordedRequest request = syncTime(new MockResponse().setBody("{\"Result\":30000}"));

        assertEquals("/Runner/timeSync", request.getPath());
        // The client adds a MarketType field of 29 to the JSON body.
        assertTrue(request.getBody().readUtf8().contains("\"MarketType\":29"));
        assertEquals(30000, ((TimedResponse) answer).Result);
    }

    @Test
    public void anHttpErrorReachesTheCallerAsApiExceptionAndClosesTheWaitingDialog() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(503));
        // The network manager is given a running activity, and its waiting dialog is shown there.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RalmedexNetworkManager.getInstance(activity).ReqJoinKey(new ReqJoinKey(activity, 7L, "token", "lseq", 3, ""), keep());
        // The dialog is already showing as soon as the call is made, before any answer.
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());

        assertTrue(waitFor(() -> called));
        // A 503 status reaches onFailure as an ApiException whose message begins with the code and
        // a space.
        assertTrue(((ApiException) answer).getMessage().startsWith("503 "));
        // The dialog closes after the caller is answered.
        assertTrue(waitFor(() -> !waiting.isShowing()));
    }

    @Test
    public void result21001GoesToThePopupInsteadOfTheCaller() throws Exception {
        syncTime(new MockResponse().setBody("{\"Result\":21001}"));

        // The callback never ran for this result, even after the wait in syncTime.
        assertFalse(called);
    }
}
