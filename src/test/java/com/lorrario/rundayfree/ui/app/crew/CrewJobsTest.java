/*
 * Checks single crew screens against a ScreenServer rule that answers each request path from a
 * test-set map. Each test fills server.answers with the replies it needs, starts one screen,
 * clicks, settles, then checks the requests the screen sent and what it shows or starts next. Sent
 * requests are read from server.sent as parsed JSON by path, or from server.raw as plain bodies
 * when the path is not what is checked. Nothing here talks to a real community server.
 */
package com.lorrario.rundayfree.ui.app.crew;

import static com.lorrario.rundayfree.ui.app.ScreenServer.firstEditText;
import static com.lorrario.rundayfree.ui.app.ScreenServer.settle;
import static com.lorrario.rundayfree.ui.app.ScreenServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewAuthActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewEditActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewFeedDetailActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewFeedEditActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewHomeActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewListActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewReportActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewSearchActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.prefs.MintyPreferenceManager;

/** Crew screens against a community server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class CrewJobsTest {

    /**
     * As a Rule, a new ScreenServer wraps each test, so answers and recorded requests never carry
     * over.
     */
    @Rule
    public final ScreenServer server = new ScreenServer();

    @Test
    public void crewListLoadsTheFirstPageAndATapOpensThatCrewsHome() {
        // Only /Crew/List is answered; the reply holds two crews, 41 and 42.
        server.answers = Map.of("/Crew/List", "{\"Result\":30000,\"crewList\":["
                + "{\"crewID\":41,\"title\":\"Dawn Runners\",\"location1\":\"Busan\",\"memberCount\":7},"
                + "{\"crewID\":42,\"title\":\"Night Pace\",\"memberCount\":3}]}");

        CrewListActivity list = start(CrewListActivity.class, new Intent());

        // The first load asks for page 0 with 25 rows and order type 1.
        JsonObject request = server.sent.get("/Crew/List");
        assertEquals(1, request.get("orderType").getAsInt());
        assertEquals(0, request.get("page").getAsInt());
        assertEquals(25, request.get("limit").getAsInt());
        RecyclerView rows = list.findViewById(R.id.rvCrew);
        assertEquals(2, rows.getAdapter().getItemCount());

        // Position 1 is the second crew, so the started home must carry 42, not 41.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CrewHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(42, next.getIntExtra("extra_crew_id", 0));
    }

    @Test
    public void joiningWithoutAPhoneCheckOpensTheCheckFirst() {
        // isJoin 0 is what keeps the join button visible on this home.
        server.answers = Map.of("/Crew/Detail", "{\"Result\":30000,\"crewInfo\":{\"crewID\":41,\"title\":\"Dawn Runners\","
                + "\"open\":0,\"autoJoin\":0,\"memberCount\":7,\"feedCount\":2,\"isJoin\":0,\"joinStatus\":0,\"isOwner\":0}}");
        MintyPreferenceManager.getInstance(RuntimeEnvironment.getApplication()).putBoolean("app_pref", "crewTutorial", true);

        CrewHomeActivity home = start(CrewHomeActivity.class, new Intent().putExtra("extra_crew_id", 41));
        assertEquals(41, server.sent.get("/Crew/Detail").get("crewID").getAsInt());
        View join = home.findViewById(R.id.tvBtnCrewJoin);
        assertEquals(View.VISIBLE, join.getVisibility());

        join.performClick();
        settle();

        // No answer is set for /User/ReadAuthed here; the click asks it, and the screen then opens
        // CrewAuthActivity.
        assertTrue(server.sent.containsKey("/User/ReadAuthed"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CrewAuthActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewFeedIsPostedToItsCrewAndTheScreenReturnsIt() {
        CrewFeedEditActivity edit = start(CrewFeedEditActivity.class, new Intent().putExtra("extra_crew_id", 41));
        ((EditText) edit.findViewById(R.id.etFeedTitle)).setText("Sunday long run");
        ((EditText) edit.findViewById(R.id.etFeedContent)).setText("Meet at the river, 7am");

        shadowOf(edit).clickMenuItem(R.id.community_feed_edit);
        settle();

        // The post is found by its title in the raw bodies, whatever path it went to; orElse("")
        // makes a missing post fail the assertion below instead of throwing.
        String post = server.raw.values().stream().filter(b -> b.contains("Sunday long run")).findFirst().orElse("");
        assertTrue(post, post.contains("Meet at the river, 7am") && post.contains("41"));
        assertTrue(edit.isFinishing());
        // The finished screen hands the title back in its result intent.
        assertEquals("Sunday long run", shadowOf(edit).getResultIntent().getStringExtra("extra_feed_title"));
    }

    @Test
    public void aFeedReportSendsTheChosenReasonFromZero() {
        CrewReportActivity report = start(CrewReportActivity.class, new Intent()
                .putExtra("extra_report_type", CrewFeedDetailActivity.EReportType.FEED.ordinal())
                .putExtra("extra_report_target_id", 9));
        View submit = report.findViewById(R.id.btReport);
        // Submit stays disabled until a reason is picked.
        assertFalse(submit.isEnabled());

        ((ListView) report.findViewById(R.id.lvReport)).performItemClick(null, 2, 2);
        submit.performClick();
        settle();

        JsonObject request = server.sent.get("/Crew/UserReport");
        // The type is sent as the enum ordinal passed in the intent.
        assertEquals(CrewFeedDetailActivity.EReportType.FEED.ordinal(), request.get("type").getAsInt());
        assertEquals(9, request.get("targetID").getAsInt());
        assertEquals(2, request.get("reportCase").getAsInt());
    }

    @Test
    public void crewSearchSendsTheKeywordAndSaysWhenNothingMatches() {
        CrewSearchActivity search = start(CrewSearchActivity.class, new Intent());
        EditText field = firstEditText(search.findViewById(R.id.searchView));
        field.setText("Dawn");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();

        // The search request is found by its keyword field, not by path.
        JsonObject request = server.sent.values().stream().filter(r -> r.has("keyword")).findFirst().get();
        assertEquals("Dawn", request.get("keyword").getAsString());
        assertEquals(0, request.get("page").getAsInt());
        assertEquals(25, request.get("limit").getAsInt());
        TextView empty = search.findViewById(R.id.tvCrewEmpty);
        // No answer is set for the search, and the screen shows the empty-result text.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(search.getString(R.string.text_5229), empty.getText().toString());
    }

    @Test
    public void aPhoneCheckSendsTheNumberThenTheCodeAndGoesOnToCrewCreation() {
        CrewAuthActivity auth = start(CrewAuthActivity.class, new Intent().putExtra("extra_is_crew_create", true));
        View complete = auth.findViewById(R.id.btAuthComplete);
        ((EditText) auth.findViewById(R.id.etPhoneNumber)).setText("01012345678");
        auth.findViewById(R.id.tvBtnAuthSend).performClick();
        settle();
        // Sending the number alone leaves completion disabled; the box and the code come next.
        assertFalse(complete.isEnabled());

        ((CheckBox) auth.findViewById(R.id.cbCommunity)).setChecked(true);
        ((EditText) auth.findViewById(R.id.etAuthNumber)).setText("4821");
        complete.performClick();
        settle();

        assertEquals("01012345678", server.sent.get("/User/SendAuthNumber").get("phone").getAsString());
        assertEquals("4821", server.sent.get("/User/VerifyAuthNumber").get("authCode").getAsString());
        Intent next = shadowOf(auth).getNextStartedActivity();
        // The intent extra_is_crew_create true leads on to CrewEditActivity after the code is
        // accepted.
        assertEquals(CrewEditActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aReplyIsPostedToTheOpenFeed() {
        // Detail and an empty reply list are answered, so the screen can load before the reply is
        // sent.
        server.answers = Map.of("/Feed/Detail", "{\"Result\":30000,\"feedInfo\":{\"feedID\":5,\"nickname\":\"Kim\","
                + "\"title\":\"Long run\",\"content\":\"7am\",\"registDate\":\"2026-12-01T10:00:00Z\",\"feedImages\":[]}}",
                "/Feed/ReplyList", "{\"Result\":30000,\"replyList\":[]}");
        CrewFeedDetailActivity feed = start(CrewFeedDetailActivity.class, new Intent().putExtra("extra_crew_id", 41).putExtra("extra_feed_id", 5));
        assertEquals("Long run", ((TextView) feed.findViewById(R.id.tvCrewFeedTitle)).getText().toString());

        ((EditText) feed.findViewById(R.id.etFeedComment)).setText("count me in");
        feed.findViewById(R.id.btSendFeedComment).performClick();
        settle();

        JsonObject reply = server.sent.get("/Feed/ReplyWrite");
        // The reply goes to the feed id from the intent, 5.
        assertEquals(5, reply.get("feedID").getAsInt());
        assertEquals("count me in", reply.get("content").getAsString());
    }
}
