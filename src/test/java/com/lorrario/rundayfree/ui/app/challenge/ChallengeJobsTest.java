/*
 * Tests challenge work at three levels. The first is the create wizard's two Next buttons before
 * and after a category is chosen. The second is one friend row built as the challenge friend
 * screen builds it. The third is a full run against IntroServer: two accounts sign in, one creates
 * a challenge the other joins, both upload runs, and the detail screen's ranking tab is read.
 * Helpers build the auth fields, encrypt an upload and idle the main looper.
 */
package com.lorrario.rundayfree.ui.app.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.fragment.CategorySelectFragment;
import app.challenge.fragment.GoalTypeFragment;
import friend.list.FriendListAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SignInResponse;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.intro.IntroServer;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeCreateActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailActivity;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendInfoObject;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Making a challenge, inviting a friend to it and its ranking, as the challenge screens do them. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeJobsTest {

    /** Retrofit picks where its answers go once, at its first use in the JVM: the main thread, as on a device. */
    @Before
    public void onTheMainThread() {
        ScreenServer.androidRetrofit();
    }

    @Test
    public void wizardNextStaysOffUntilACategoryAndAGoalTypeAreChosen() {
        ChallengeCreateActivity wizard = Robolectric.buildActivity(ChallengeCreateActivity.class).setup().visible().get();
        // Both pages must have views right after setup, because requireView throws when a fragment
        // has none.
        View categoryNext = null, goalTypeNext = null;
        RecyclerView categories = null;
        for (Fragment page : wizard.getSupportFragmentManager().getFragments()) {
            if (page instanceof CategorySelectFragment) {
                categoryNext = page.requireView().findViewById(R.id.btnNext);
                categories = page.requireView().findViewById(R.id.rvCategory);
            } else if (page instanceof GoalTypeFragment) {
                goalTypeNext = page.requireView().findViewById(R.id.btnNext);
            }
        }
        assertFalse(categoryNext.isEnabled());
        assertFalse(goalTypeNext.isEnabled());

        // measure(0, 0) passes UNSPECIFIED specs, and the 1000 x 1000 layout gives the list room
        // to bind rows, so the holder at position 2 exists for the click.
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 1000);
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A category enables its own page's Next only. The goal type page stays off until a goal
        // type is picked.
        assertTrue(categoryNext.isEnabled());
        assertFalse(goalTypeNext.isEnabled());
    }

    @Test
    public void aFriendWhoMayBeInvitedShowsTheInviteButton() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // As ChallengeFriendFragment lists a friend who is neither in the challenge nor invited (isJoin -1).
        list.setAdapter(new FriendListAdapter(app, Arrays.asList(new FriendInfoObject(7, "", "second", -1)), false, true, true, false, null));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.llFriendInvite).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvChallengeInvite).getVisibility());
        // Being visible is not enough, so the invite text must also carry a click listener.
        assertTrue(row.findViewById(R.id.tvChallengeInvite).hasOnClickListeners());
    }

    @Test
    public void joinedChallengesRankingFollowsTheRunnersUploadedRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntroServer server = new IntroServer();
        try {
            // The host signs in last, so the app's session is the host's.
            SignInResponse friend = server.signIn(app, "friend@example.com", "running12");
            SignInResponse host = server.signIn(app, "host@example.com", "running12");
            // One timestamp, taken once, is used as the challenge's start and end and as each
            // run's start, so all of them agree to the second.
            String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            // auth gives an unclosed object, so the other fields follow a leading comma and the
            // closing brace comes at the end.
            long id = new Gson().fromJson(server.post("/challenge/CreateUcc", auth(host) + ",\"goal_type\":1,\"goal_cond\":1,"
                    + "\"goal_value\":50,\"limit_value\":9.0,\"sdate\":\"" + today + "\",\"edate\":\"" + today + "\","
                    + "\"subject\":\"Spring\",\"contents\":\"Run\",\"summary\":\"50 km\"}"), JsonObject.class).get("challengeID").getAsLong();
            server.post("/challenge/JoinNew", auth(friend) + ",\"challengeID\":" + id + "}");
            // 5 km at 5 min/km for the host; the friend 8 km, and 3 km too slow for the 9 min/km limit.
            upload(server, host, "host@example.com", today, 5.0, 1_500_000);
            // For the host, 1_500_000 ms is 25 min over 5 km, which is 5 min/km. For the friend,
            // 2_400_000 ms over 8 km is also 5 min/km. The friend's 1_800_000 ms over 3 km is 10
            // min/km, above the 9.0 limit.
            upload(server, friend, "friend@example.com", today, 8.0, 2_400_000);
            upload(server, friend, "friend@example.com", today, 3.0, 1_800_000);

            // The extra is put as an int, so the long challengeID from the server is narrowed.
            Intent intent = new Intent(app, ChallengeDetailActivity.class).putExtra("extra_challenge_id", (int) id);
            ChallengeDetailActivity detail = Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup().visible().get();
            settle();
            IntroServer.waitFor(() -> "Spring".equals(String.valueOf(detail.getTitle())));
            ((TabLayout) detail.findViewById(R.id.tlHomeInfo)).getTabAt(1).select();
            settle();
            // Waits until the own-rank row exists and its value text has been filled.
            IntroServer.waitFor(() -> {
                View mine = detail.findViewById(R.id.vMyRank);
                return mine != null && ((TextView) mine.findViewById(R.id.tvValue)).length() > 0;
            });

            RecyclerView ranks = detail.findViewById(R.id.rvRank);
            // One row per runner, although the friend uploaded twice.
            assertEquals(2, ranks.getAdapter().getItemCount());
            View mine = detail.findViewById(R.id.vMyRank);
            // The app is signed in as the host, so vMyRank is the host's row. It is second behind
            // the friend's 8 km, and only the host's 5 km counts.
            assertEquals("2", ((TextView) mine.findViewById(R.id.tvRankNum)).getText().toString());
            assertEquals("5.00km", ((TextView) mine.findViewById(R.id.tvValue)).getText().toString());
        } finally {
            server.stop();
        }
    }

    private static String auth(SignInResponse session) {
        // Leaves the object open, so callers append more fields and the closing brace.
        return "{\"UID\":\"" + session.getUID() + "\",\"AT\":\"" + session.getAT() + "\",\"LSeq\":\"" + session.getLSeq() + "\"";
    }

    private static void upload(IntroServer server, SignInResponse session, String email, String start, double km, int ms) throws Exception {
        // Distance and time go in as JSON numbers, with runningTime in milliseconds. The start
        // time gets a six-digit fraction after its seconds.
        String run = "{\"planId\":5,\"distance\":" + km + ",\"runningTime\":" + ms + ",\"startTime\":\"" + start + ".000000\"}";
        // Data is the run's JSON encrypted with the server's keys and the runner's LSeq.
        server.post("/RunDayAOSService/UploadUniqueTrainingInfo_V4", "{\"ID\":\"" + email + "\",\"Data\":\""
                + AppUtils.CryptoUtils.encryptAes(server.keys, session.getLSeq(), run) + "\"}");
    }

    private static void settle() throws InterruptedException {
        // The 40 passes of idleFor(100 ms) advance the looper clock 4 s in all. The 30 ms sleeps
        // add about 1.2 s of real time for the server threads to answer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }
}
