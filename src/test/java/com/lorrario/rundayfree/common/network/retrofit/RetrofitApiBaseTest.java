package com.lorrario.rundayfree.common.network.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApi2;
import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

import exception.ApiException;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** A marathon server call, pointed at this machine by the server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RetrofitApiBaseTest {

    private final MockWebServer server = new MockWebServer();
    private Response<TimedResponse> answer;
    private Throwable failure;
    private boolean called;

    @Before
    public void pointTheServersHere() throws Exception {
        server.start();
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopTheServer() throws Exception {
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
        server.shutdown();
    }

    /** Sends the time sync and waits for the callback, which Retrofit posts to the main looper. */
    private RecordedRequest syncTime(MockResponse reply) throws Exception {
        server.enqueue(reply);
        MarathonApi2.getApi(RuntimeEnvironment.getApplication()).requestConfigStatus(new Callback<TimedResponse>() {
            @Override
            public void onResponse(Call<TimedResponse> call, Response<TimedResponse> response) {
                answer = response;
                called = true;
            }

            @Override
            public void onFailure(Call<TimedResponse> call, Throwable t) {
                failure = t;
                called = true;
            }
        });
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && !called; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return request;
    }

    @Test
    public void theTimeSyncReachesThisMachineAndItsAnswerTheCaller() throws Exception {
        RecordedRequest request = syncTime(new MockResponse().setBody("{\"Result\":30000}"));

        assertEquals("/Runner/timeSync", request.getPath());
        assertTrue(request.getBody().readUtf8().contains("\"MarketType\":29"));
        assertEquals(30000, answer.body().Result);
    }

    @Test
    public void anHttpErrorReachesTheCallerAsApiException() throws Exception {
        syncTime(new MockResponse().setResponseCode(503));

        assertTrue(failure instanceof ApiException);
        assertTrue(failure.getMessage().startsWith("503 "));
    }

    @Test
    public void result21001GoesToThePopupInsteadOfTheCaller() throws Exception {
        syncTime(new MockResponse().setBody("{\"Result\":21001}"));

        assertFalse(called);
    }
}
