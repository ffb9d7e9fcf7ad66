/*
 * Opens the main activity under Robolectric, switches to the marathon tab and checks the race list
 * loaded from a mock race/marathonList reply. The list must hold a header row plus one race, the
 * first visit must start the tutorial, and tapping the race must start its detail page with its
 * ID. The view tree is searched repeatedly while the main looper is idled, since the list gets its
 * adapter only after the reply arrives.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonDetailActivity;
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonTutorialActivity;

import java.time.Duration;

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

/** The marathon tab of the main menu: the races listed, the first visit's tutorial, a race opened. */
@RunWith(RobolectricTestRunner.class)
public class MarathonFragmentTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        ScreenServer.androidRetrofit();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the race list path is answered; every other path gets a 404.
                if (!request.getPath().equals("/race/marathonList")) {
                    return new MockResponse().setResponseCode(404);
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"Result\":30000,\"page\":0,"
                        + "\"marathon\":[{\"marathonID\":7,\"nameEN\":\"Night Run\",\"timeViewType\":1,"
                        + "\"startTime\":\"2030-01-01T10:00:00Z\",\"endTime\":\"2030-01-01T14:00:00Z\"}]}");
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

    /**
     * Searches depth-first from the given view. An rvMarathon with no adapter yet is skipped, so
     * the caller keeps polling until the list is bound.
     */
    private static RecyclerView findList(View view) {
        if (view.getId() == R.id.rvMarathon && ((RecyclerView) view).getAdapter() != null) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theRacesAreListedAndARaceOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of looper time let delayed startup work run before the queue of started
        // activities is drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Drains everything main started on its own, so the next getNextStartedActivity returns
        // the tutorial started by the tab.
        while (shadowOf(main).getNextStartedActivity() != null) { }

        main.onMenuClick(R.id.navigationMarathon);
        RecyclerView races = null;
        // Up to 1000 rounds of 10 ms. If the list never appears, races stays null and the measure
        // call below throws.
        for (int i = 0; i < 1000 && races == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            races = findList(main.getWindow().getDecorView());
        }
        // The first visit opens the tutorial.
        assertEquals(MarathonTutorialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Without measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition would return null.
        races.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        races.layout(0, 0, 1080, 1920);
        // Row 0 is the sort header, the races follow.
        assertEquals(2, races.getAdapter().getItemCount());
        // Position 1 is the single served race, ID 7.
        races.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MarathonDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("extra_marathon_id", 0));
    }
}
