/*
 * Drives the personal marathon ready screen against ScreenServer, a test rule that answers the
 * app's HTTP calls from its answers map and records what each request sent. The preferences choose
 * the plan and course as the course screen would, the server answers GetMyPace, and the test
 * checks the request's planId, the pace and level the screen shows, and the match screen the start
 * button leads to with its runner list.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.exercise.view.personal.activity.PersonalMarathonMatchActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyPersonalMarathonActivity;

import java.util.ArrayList;
import java.util.Map;

import app.prefs.MintyPreferenceManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A personal marathon on the shipped course: the runner's last target pace and difficulty, then the match with the virtual runners. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class PersonalMarathonMatchTest {

    /**
     * As a rule field, the server is set up and torn down around each test.
     */
    @Rule
    public final ScreenServer server = new ScreenServer();

    @After
    public void forget() {
        // Preferences outlive the test, so the stored plan, course and distance are cleared.
        MintyPreferenceManager.resetAll();
    }

    @Test
    public void theRunnerIsMatchedWithNineVirtualRunnersAtTheirLastTargetPace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MintyPreferenceManager pm = MintyPreferenceManager.getInstance(app);
        // The shipped personal marathon course 1601 (5 km), as its course screen selects it.
        pm.putInt("user_pref", app.getString(R.string.user_select_plan), 16);
        pm.putInt("user_pref", app.getString(R.string.user_select_course), 1601);
        pm.putFloat("user_pref", "user_select_challengeDistance", 5f);
        // Only this path is answered; lastTargetPace 5.5 and raceDifficulty 1 are the values the
        // screen is checked for below.
        server.answers = Map.of("/personalmarathon/GetMyPace", "{\"Result\":30000,\"lastTargetPace\":5.5,\"raceDifficulty\":1}");
        RunningReadyPersonalMarathonActivity ready = ScreenServer.start(RunningReadyPersonalMarathonActivity.class, new Intent());

        assertEquals(16, server.sent.get("/personalmarathon/GetMyPace").get("planId").getAsInt());
        // 5.5 minutes per km shows as 5'30": half a minute is 30 seconds.
        assertEquals("5'30\"", ((TextView) ready.findViewById(R.id.tvGoalPaceValue)).getText().toString());
        assertEquals("setting_running_level_1", ((TextView) ready.findViewById(R.id.tvLevelValue)).getText().toString());
        ready.findViewById(R.id.btnRunStart).performClick();
        Intent match = null;
        // The match screen opens only after background work, so the test settles up to 50 times
        // until a started activity shows up; if none does, match stays null and the assertions
        // below fail.
        for (int i = 0; i < 50 && match == null; i++) {
            ScreenServer.settle();
            match = shadowOf(ready).getNextStartedActivity();
        }

        assertEquals(PersonalMarathonMatchActivity.class.getName(), match.getComponent().getClassName());
        ArrayList<Parcelable> runners = match.getParcelableArrayListExtra("extra_runner_list");
        // Ten runners: the user and the nine virtual runners the test name speaks of.
        assertEquals(10, runners.size());
        int rank = match.getIntExtra("extra_my_expected_rank", 0);
        assertTrue(rank >= 1 && rank <= 10);
    }
}
