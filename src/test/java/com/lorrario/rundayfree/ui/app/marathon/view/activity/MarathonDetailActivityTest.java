package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.lorrario.rundayfree.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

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

/** A marathon's page: its detail fetched by id, then its info, rank and result tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class MarathonDetailActivityTest {

    private final MockWebServer server = new MockWebServer();
    private final List<Integer> asked = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        com.lorrario.rundayfree.ui.app.ScreenServer.androidRetrofit();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().equals("/Marathon/detailInfo")) {
                    return new MockResponse().setResponseCode(404);
                }
                int id = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().get("marathonID").getAsInt();
                asked.add(id);
                return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"Result\":30000,\"checkTime\":\"2029-06-01T00:00:00Z\","
                        + "\"marathonInfo\":{\"marathonID\":" + id + ",\"nameEN\":\"Night Run\",\"attendCondition\":\"Free\",\"detailUrl\":\"/d\",\"nameKO\":\"Night Run KO\","
                        + "\"startTime\":\"2030-01-01T10:00:00Z\",\"endTime\":\"2030-01-01T14:00:00Z\",\"applyCloseTime\":\"2029-12-01T00:00:00Z\"},"
                        + "\"userInfo\":{\"competitionID\":0},\"competition\":[{\"competitionID\":1,\"distance\":10.0,\"nameEN\":\"10K\"}]}");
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

    private TabLayout open(int marathonId) throws InterruptedException {
        // As the plan screen's event banner opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarathonDetailActivity.class).putExtra("extra_marathon_id", marathonId);
        MarathonDetailActivity activity = Robolectric.buildActivity(MarathonDetailActivity.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tlHomeInfo);
        for (int i = 0; i < 300 && tabs.getTabCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return tabs;
    }

    @Test
    public void theDetailOfTheGivenMarathonBuildsItsTabsAndMarathon14HasNoRankTab() throws Exception {
        assertEquals(3, open(7).getTabCount());
        assertEquals(2, open(14).getTabCount());
        assertEquals(Set.of(7, 14), new HashSet<>(asked));
    }
}
