/*
 * Checks the crew-creation call against a local MockWebServer. The server URL reaches the API base
 * through a system property. The client posts a form, and the JSON reply is parsed into
 * ResCrewMake and handed to the callback on the main looper.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResCrewMake;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Making a crew: the form goes to the community server with the user's session and the app version. */
@RunWith(RobolectricTestRunner.class)
public class CommunityApiClientTest {

    private final MockWebServer server = new MockWebServer();
    private ResCrewMake made;

    @After
    public void stopTheServer() throws Exception {
        // Cleared before shutdown so that no later test builds a client aimed at this stopped
        // server.
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
        server.shutdown();
    }

    @Test
    public void newCrewFormReachesTheServerAndItsIdComesBack() throws Exception {
        server.start();
        // Points the client at the local server; it is set before the client is created.
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString());
        server.enqueue(new MockResponse().setBody("{\"Result\":30000,\"crewID\":77}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CommunityApiClient.create(activity).makeCrew(12, "token", "lseq", "Dawn runners", "5 km at six", "Seoul", 1, 0, null,
                new Callback<ResCrewMake>() {
                    @Override
                    public void onResponse(Call<ResCrewMake> call, Response<ResCrewMake> response) {
                        made = response.body();
                    }

                    @Override
                    public void onFailure(Call<ResCrewMake> call, Throwable t) {
                    }
                });
        // Waits up to 5 s for the request. On timeout this returns null, and the later getPath
        // call would throw.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // Robolectric keeps the main looper paused, so the callback runs only when idled. The loop
        // idles every 10 ms, up to 1000 times (about 10 s), until the reply body is stored.
        for (int i = 0; i < 1000 && made == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("/Crew/Make", request.getPath());
        String form = request.getBody().readUtf8();
        // Each field must appear as a part name in the form; the session and version fields appear
        // here even though the test passes only the crew details and tokens.
        for (String field : new String[]{"title", "location1", "UID", "LSeq", "VerClassA", "MarketType"}) {
            assertTrue(field, form.contains("name=\"" + field + "\""));
        }
        assertTrue(form.contains("Dawn runners"));
        assertEquals(77, made.getCrewID());
    }
}
