/*
 * Drives the marathon broadcast and runner pages against the ScreenServer rule, whose answers are
 * keyed by request path and which records each sent body under its path. The broadcast test opens
 * the ranking tab, reads the ranking list and taps each row's cheer-up button. It expects the
 * cheer-up screen only for the runner still racing. The runner-page test shows a runner who has
 * finished and expects a message popup instead of the cheer-up screen.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.ScreenServer;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The marathon's broadcast: the course's live ranking, a runner in the race cheered on, a finished one not. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class MarathonBroadcastActivityTest {

    /**
     * The race block shared by the answers: marathon 7 on a 10 km course. Its distance becomes the
     * cheer-up screen's total distance.
     */
    private static final String RACE = "\"marathonInfo\":{\"marathonID\":7,\"nameEN\":\"Night Run\",\"distance\":10.0,"
            + "\"startTime\":\"2030-01-01T10:00:00Z\",\"endTime\":\"2030-01-01T14:00:00Z\"}";
    /**
     * Two ranked runners: userID 11, with status 3 and the full 10 km run, and userID 12, with
     * status 2 and 4.5 km run. The same body answers both ranking paths.
     */
    private static final String RANKING = "{\"Result\":30000,\"checkTime\":\"2030-01-01T10:30:00Z\"," + RACE + ",\"rankList\":["
            + "{\"status\":3,\"ranking\":1,\"userID\":11,\"distance\":10.0,\"nickname\":\"kim\",\"runningTime\":1500000},"
            + "{\"status\":2,\"ranking\":2,\"userID\":12,\"distance\":4.5,\"nickname\":\"lee\"}]}";

    @Rule
    public final ScreenServer server = new ScreenServer();

    /**
     * Lays the list out at 1080 by 1920 so the row at the position has a bound holder; without the
     * layout, findViewHolderForAdapterPosition finds nothing.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theRankingListsTheCoursesRunnersAndARunnerInTheRaceIsCheeredOn() {
        // The competition list offers competition 1, and the ranking request has to carry that id.
        server.answers = Map.of(
                "/Marathon/broadcast", "{\"Result\":30000,\"checkTime\":\"2030-01-01T10:30:00Z\"," + RACE + ",\"competitionInfo\":[]}",
                "/Marathon/competitionList", "{\"Result\":30000,\"competitionList\":[{\"competitionID\":1,\"nameEN\":\"10K\",\"distance\":10.0}]}",
                "/Ranking/readyList", RANKING, "/Ranking/Rank", RANKING);
        MarathonBroadcastActivity broadcast = ScreenServer.start(MarathonBroadcastActivity.class, new Intent().putExtra("extra_marathon_id", 7));
        ((TabLayout) broadcast.findViewById(R.id.stMarathonBroadcast)).getTabAt(1).select();
        ScreenServer.settle();

        RecyclerView ranking = broadcast.findViewById(R.id.rvRank);
        assertEquals(2, ranking.getAdapter().getItemCount());
        assertEquals(1, server.sent.get("/Ranking/Rank").get("competitionID").getAsInt());
        // A finisher has no cheer-up; a runner in the race does.
        row(ranking, 0).findViewById(R.id.flCheerUp).performClick();
        // The finisher's cheer-up tap starts no screen.
        assertNull(shadowOf(broadcast).getNextStartedActivity());
        row(ranking, 1).findViewById(R.id.flCheerUp).performClick();

        Intent cheerUp = shadowOf(broadcast).getNextStartedActivity();
        assertEquals(MarathonCheerUpActivity.class.getName(), cheerUp.getComponent().getClassName());
        // The cheer-up intent carries the racing runner's id and their 4.5 km, set against the
        // race's 10 km.
        assertEquals(12, cheerUp.getIntExtra("extra_target_user_id", 0));
        assertEquals(4.5, cheerUp.getDoubleExtra("extra_runner_distance", 0), 0.001);
        assertEquals(10.0, cheerUp.getDoubleExtra("extra_total_distance", 0), 0.001);
    }

    @Test
    public void aRunnerWhoFinishedIsNotCheeredOnFromTheirPage() {
        server.answers = Map.of("/Runner/RunnerInfo", "{\"Result\":30000,\"checkTime\":\"2030-01-01T10:30:00Z\","
                + "\"marathonInfo\":{\"startType\":1,\"distance\":10.0,\"startTime\":\"2030-01-01T10:00:00Z\",\"endTime\":\"2030-01-01T14:00:00Z\"},"
                + "\"runnerInfo\":{\"nickname\":\"kim\",\"status\":3},\"raceRecode\":{\"distance\":10.0,\"runningTime\":1500000,\"pace\":2.5}}");
        MarathonRunnerInfoActivity runner = ScreenServer.start(MarathonRunnerInfoActivity.class, new Intent()
                .putExtra("extra_marathon_id", 7).putExtra("extra_competition_id", 1).putExtra("extra_target_user_id", 11));

        // Status 3 in the answer marks this runner as finished, so the cheer-up tap is turned
        // down.
        runner.findViewById(R.id.tvCheerUp).performClick();

        // The target id from the intent, 11, is the runner the page asks about.
        assertEquals(11, server.sent.get("/Runner/RunnerInfo").get("targetUserID").getAsInt());
        assertNull(shadowOf(runner).getNextStartedActivity());
        // A message popup appears instead of the cheer-up screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
