/*
 * Drives the crew screens under Robolectric against an IntroServer made before each test and
 * stopped after it. Each test signs runners up with join, builds crews, members, posts and runs by
 * posting JSON straight to the server through call, makeCrew and upload, and then saves one runner
 * into AppSession with logIn before it starts a screen as that runner. The screens are started,
 * tapped and settled, and the test checks their lists, texts and started intents. Where a screen's
 * own state is not enough, the test reads the server's answers back through call. sentNumber
 * captures the auth number the server prints to standard output, so a phone check can be finished
 * without a screen.
 */
package com.lorrario.rundayfree.ui.app.crew;

import static com.lorrario.rundayfree.ui.app.ScreenServer.firstEditText;
import static com.lorrario.rundayfree.ui.app.ScreenServer.settle;
import static com.lorrario.rundayfree.ui.app.ScreenServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data.CrewDetailObject;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SignInResponse;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewAuthActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewCreateCompleteActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewEditActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewFeedDetailActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewFeedEditActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewHomeActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewManagementSignActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewMemberListActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewRankActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewSearchActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewSettingActivity;
import com.lorrario.rundayfree.ui.app.crew.view.component.CrewRankTopView;
import com.lorrario.rundayfree.ui.intro.IntroServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.crew.feed.CrewSettingFragment;
import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Crews between runners, through the crew screens and the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class CrewCommunityTest {

    /**
     * The Robolectric application that preferences, AppSession and the server's sign-in are all
     * handed.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private IntroServer server;

    @Before
    public void startServer() throws Exception {
        ScreenServer.androidRetrofit();
        server = new IntroServer();
        // Written before any crew screen is started, so every test begins with crewTutorial
        // already true in app_pref.
        MintyPreferenceManager.getInstance(app).putBoolean("app_pref", "crewTutorial", true);
    }

    @After
    public void stopServer() throws Exception {
        // Stopped after each test; the next test's startServer builds a new IntroServer.
        server.stop();
    }

    @Test
    public void aCrewMadeOnTheEditScreenIsFoundBySearch() throws Exception {
        logIn(join("lead"));
        // The edit screen is started with an empty intent; the crew is made as the runner saved by
        // logIn just before.
        CrewEditActivity edit = start(CrewEditActivity.class, new Intent());
        ((EditText) edit.findViewById(R.id.etCrewName)).setText("Dawn Runners");
        edit.findViewById(R.id.btCrewCreate).performClick();
        settle();
        // The completion screen's intent carries extra_crew_id, which the search result below must
        // match.
        Intent done = shadowOf(edit).getNextStartedActivity();
        assertEquals(CrewCreateCompleteActivity.class.getName(), done.getComponent().getClassName());

        CrewSearchActivity search = start(CrewSearchActivity.class, new Intent());
        // The search view's text field is reached through firstEditText, and the search is fired
        // through the editor action, as the keyboard's search key would do.
        EditText field = firstEditText(search.findViewById(R.id.searchView));
        // Lower-case and only part of "Dawn Runners", and the test expects that crew to be the
        // single row found.
        field.setText("dawn");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView rows = search.findViewById(R.id.rvCrew);
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The two defaults differ (-1 and 0), so the check fails if either intent lacks
        // extra_crew_id instead of passing on two missing values.
        assertEquals(done.getIntExtra("extra_crew_id", -1), shadowOf(search).getNextStartedActivity().getIntExtra("extra_crew_id", 0));
    }

    @Test
    public void aJoinWaitsForTheLeaderAndTheApprovedRunnerIsListedAsAMember() throws Exception {
        SignInResponse lead = join("lead"), second = join("second");
        // The second runner is joined before logIn below, so the app is switched to that runner
        // explicitly rather than left as the last one joined.
        int crew = makeCrew(lead, "Night Pace", 1);
        logIn(second);
        // The phone check is done on the server before the home screen starts, through sentNumber
        // and the auth number it captures.
        verifyPhone(second);
        CrewHomeActivity home = start(CrewHomeActivity.class, new Intent().putExtra("extra_crew_id", crew));
        home.findViewById(R.id.tvBtnCrewJoin).performClick();
        settle();
        // Asked, not yet a member: the button now takes the request back.
        assertEquals(home.getString(R.string.text_5272), ((TextView) home.findViewById(R.id.tvBtnCrewJoin)).getText().toString());

        // The app is switched to the leader so that the sign-up management screen lists the second
        // runner's request.
        logIn(lead);
        CrewManagementSignActivity sign = start(CrewManagementSignActivity.class, new Intent()
                .putExtra("extra_crew_id", crew).putExtra("extra_is_auto_join", false));
        RecyclerView waiting = sign.findViewById(R.id.rvSignWaitingUser);
        assertEquals(1, waiting.getAdapter().getItemCount());
        waiting.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvBtnAccept).performClick();
        settle();
        // Accepting removes the row from the waiting list once the answer has settled.
        assertEquals(0, waiting.getAdapter().getItemCount());

        CrewMemberListActivity members = start(CrewMemberListActivity.class, new Intent().putExtra("extra_crew_id", crew));
        // The header, the leader and the new member.
        assertEquals(3, ((RecyclerView) members.findViewById(R.id.rvCrewMember)).getAdapter().getItemCount());
    }

    @Test
    public void twoApplicantsAcceptedBeforeEitherAnswerLeaveNoRowBehind() throws Exception {
        SignInResponse lead = join("lead"), second = join("second"), third = join("third");
        int crew = makeCrew(lead, "Quick Club", 1);
        // Both requests are made straight on the server, so the leader's list starts with two
        // waiting rows.
        call(second, "/Crew/MemberJoin", crew, "");
        call(third, "/Crew/MemberJoin", crew, "");
        logIn(lead);
        CrewManagementSignActivity sign = start(CrewManagementSignActivity.class, new Intent()
                .putExtra("extra_crew_id", crew).putExtra("extra_is_auto_join", false));
        RecyclerView waiting = sign.findViewById(R.id.rvSignWaitingUser);
        // Both accepts are tapped before settle, so both requests are outstanding at once; zero
        // rows afterwards means each answer removed its own row rather than a stale position.
        waiting.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvBtnAccept).performClick();
        waiting.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvBtnAccept).performClick();
        settle();
        assertEquals(0, waiting.getAdapter().getItemCount());
    }

    @Test
    public void theRankOrdersTheMembersByTheDistanceOfTheirUploadedRuns() throws Exception {
        SignInResponse lead = join("lead"), second = join("second");
        int crew = makeCrew(lead, "Hill Club", 0);
        call(second, "/Crew/MemberJoin", crew, "");
        // Totals: second 12.5 km, lead 3.0 + 4.0 = 7.0 km, so second ranks first, the lead's two
        // runs are summed to 7.0 in second place, and the lead's own rank reads 2.
        upload(second, 12.5);
        upload(lead, 3.0);
        upload(lead, 4.0);

        logIn(lead);
        CrewRankActivity rank = start(CrewRankActivity.class, new Intent().putExtra("extra_crew_id", crew));
        // The top views are read through getRankingInfo, not their texts, so the checks hold
        // whatever format the views display.
        assertEquals("second", ((CrewRankTopView) rank.findViewById(R.id.rankFirst)).getRankingInfo().getNickname());
        assertEquals(7.0, ((CrewRankTopView) rank.findViewById(R.id.rankSecond)).getRankingInfo().getDistance(), 0.001);
        assertEquals("2", ((TextView) rank.findViewById(R.id.vMyRank).findViewById(R.id.tvRankNum)).getText().toString());
    }

    @Test
    public void aFeedPostIsWrittenLikedRepliedToAndDeleted() throws Exception {
        SignInResponse lead = join("lead");
        int crew = makeCrew(lead, "River Crew", 0);
        logIn(lead);
        CrewFeedEditActivity edit = start(CrewFeedEditActivity.class, new Intent().putExtra("extra_crew_id", crew));
        ((EditText) edit.findViewById(R.id.etFeedTitle)).setText("Sunday long run");
        ((EditText) edit.findViewById(R.id.etFeedContent)).setText("Meet at the river");
        // The post is sent by the feed edit menu item, with title and content typed into the form
        // just before.
        shadowOf(edit).clickMenuItem(R.id.community_feed_edit);
        settle();
        // The new post's id is read from the server's feed list, first entry, since the edit
        // screen does not hand it back.
        int feed = new Gson().fromJson(call(lead, "/Feed/List", crew, ""), JsonObject.class)
                .getAsJsonArray("feedList").get(0).getAsJsonObject().get("feedID").getAsInt();

        CrewFeedDetailActivity detail = start(CrewFeedDetailActivity.class, new Intent()
                .putExtra("extra_crew_id", crew).putExtra("extra_feed_id", feed));
        assertEquals("Sunday long run", ((TextView) detail.findViewById(R.id.tvCrewFeedTitle)).getText().toString());
        // The like and the comment are both sent before one settle, and the server's counts below
        // must show exactly one of each.
        detail.findViewById(R.id.ivCrewFeedLike).performClick();
        ((EditText) detail.findViewById(R.id.etFeedComment)).setText("count me in");
        detail.findViewById(R.id.btSendFeedComment).performClick();
        settle();
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rvFeedComment)).getAdapter().getItemCount());
        // The extra text starts with a comma because call appends it right after crewID inside the
        // JSON body.
        JsonObject shown = new Gson().fromJson(call(lead, "/Feed/Detail", crew, ",\"feedID\":" + feed), JsonObject.class)
                .getAsJsonObject("feedInfo");
        assertEquals(1, shown.get("likeCount").getAsInt());
        assertEquals(1, shown.get("replyCount").getAsInt());

        shadowOf(detail).clickMenuItem(R.id.community_feed_detail_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(detail.isFinishing());
        // After the deletion, the test expects the server's detail answer for this post to contain
        // 25010.
        assertTrue(call(lead, "/Feed/Detail", crew, ",\"feedID\":" + feed).contains("25010"));
    }

    @Test
    public void aMemberHidesAnotherRunnersPostOnTheCrewHome() throws Exception {
        CrewHomeActivity home = homeOfAMemberWithTheLeadersPost();
        RecyclerView feeds = home.findViewById(R.id.rvFeed);
        // Hide is on the only row; the confirmation dialog must be accepted before the request is
        // made.
        feeds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llHide).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, feeds.getAdapter().getItemCount());
    }

    @Test
    public void aReportedPostLeavesTheCrewHome() throws Exception {
        CrewHomeActivity home = homeOfAMemberWithTheLeadersPost();
        RecyclerView feeds = home.findViewById(R.id.rvFeed);
        feeds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llReport).performClick();
        // The report screen is not run; its intent is only read for the target id it was given.
        Intent report = shadowOf(home).getNextStartedActivity();
        // Hands the home screen back RESULT_OK with the same target id it sent, as a finished
        // report would, and the post must then leave the list.
        shadowOf(home).receiveResult(report, Activity.RESULT_OK, new Intent()
                .putExtra("extra_report_target_id", report.getIntExtra("extra_report_target_id", -1)));
        settle();
        assertEquals(0, feeds.getAdapter().getItemCount());
    }

    @Test
    public void aWrongPhoneNumberIsRefused() throws Exception {
        logIn(join("lead"));
        // Started as the phone check for making a crew, with the runner saved by logIn.
        CrewAuthActivity auth = start(CrewAuthActivity.class, new Intent().putExtra("extra_is_crew_create", true));
        ((EditText) auth.findViewById(R.id.etPhoneNumber)).setText("01012345678");
        // The send tap and settle run inside sentNumber, which fails the test unless the server
        // printed an auth number; the number itself is not used.
        sentNumber(() -> {
            auth.findViewById(R.id.tvBtnAuthSend).performClick();
            settle();
        });
        ((CheckBox) auth.findViewById(R.id.cbCommunity)).setChecked(true);
        ((EditText) auth.findViewById(R.id.etAuthNumber)).setText("wrong");
        // The community box is checked and the code field holds letters, so only the code itself
        // can be what the screen refuses.
        auth.findViewById(R.id.btAuthComplete).performClick();
        settle();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.tvErrorAuthNumber).getVisibility());
        // A refused code must leave the screen in place, with no next screen started.
        assertEquals(null, shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void theCrewSettingsComeBackWhenTheScreenIsRebuilt() throws Exception {
        SignInResponse lead = join("lead");
        int crew = makeCrew(lead, "Park Crew", 0);
        logIn(lead);
        // The crew detail comes from the server, and its crewInfo object becomes the
        // CrewDetailObject extra that the setting screen is started with.
        JsonObject detail = new Gson().fromJson(call(lead, "/Crew/Detail", crew, ""), JsonObject.class);
        Intent intent = new Intent(app, CrewSettingActivity.class)
                .putExtra("extra_crew_detail_object", new Gson().fromJson(detail.get("crewInfo"), CrewDetailObject.class));
        // setup runs the activity through create, start and resume before recreate tears it down
        // and rebuilds it from saved state.
        ActivityController<CrewSettingActivity> setting = Robolectric.buildActivity(CrewSettingActivity.class, intent).setup();
        setting.recreate();
        // Only the first fragment is checked, so the rebuilt screen must put the settings fragment
        // first in its list.
        assertTrue(setting.get().getSupportFragmentManager().getFragments().get(0) instanceof CrewSettingFragment);
    }

    /** The crew home as a second member sees it, with one post that the leader wrote. */
    private CrewHomeActivity homeOfAMemberWithTheLeadersPost() throws Exception {
        SignInResponse lead = join("lead"), second = join("second");
        int crew = makeCrew(lead, "Track Crew", 0);
        // The second runner joins through the server, not a screen, and the post is written after
        // the join.
        call(second, "/Crew/MemberJoin", crew, "");
        call(lead, "/Feed/Write", crew, ",\"title\":\"Intervals\",\"content\":\"Tuesday\"");
        // The app is switched to the second runner, so the home screen shows the leader's post to
        // someone other than its writer.
        logIn(second);
        return start(CrewHomeActivity.class, new Intent().putExtra("extra_crew_id", crew));
    }

    /** A new runner, signed up and signed in on the server; the app is logged in as the runner joined last. */
    private SignInResponse join(String nickname) throws Exception {
        // The address is made from the nickname, so nicknames within one test must differ to give
        // different runners.
        return server.signIn(app, nickname + "@example.com", "running12");
    }

    private void logIn(SignInResponse runner) {
        AppSession.getInstance(app).saveLogin(0, "", "", "", "", runner);
    }

    /** The runner's phone check, with the number the server printed. */
    private void verifyPhone(SignInResponse runner) throws Exception {
        // Sent with crewID 0, since the phone check belongs to no crew.
        String code = sentNumber(() -> call(runner, "/User/SendAuthNumber", 0, ",\"phone\":\"01012345678\""));
        call(runner, "/User/VerifyAuthNumber", 0, ",\"authCode\":\"" + code + "\"");
    }

    private interface Step {
        /**
         * Like Runnable but allowed to throw, so call and settle can run inside sentNumber without
         * wrapping.
         */
        void run() throws Exception;
    }

    /** The auth number the server prints while the step runs. */
    private static String sentNumber(Step step) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flushing, so everything printed during the step is in the buffer when it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            step.run();
        } finally {
            // Restored in finally, so a failing step does not leave standard output captured for
            // later tests.
            System.setOut(out);
        }
        // Only the first match is returned; if several numbers are printed during the step, the
        // first one wins.
        Matcher number = Pattern.compile("auth number (\\d+)").matcher(printed.toString());
        // On failure the whole captured output becomes the assertion message.
        assertTrue(printed.toString(), number.find());
        return number.group(1);
    }

    private int makeCrew(SignInResponse leader, String title, int autoJoin) throws Exception {
        // The title is pasted into the JSON unescaped, so it must not contain quotes or
        // backslashes; crewID 0 is sent because no crew exists yet, and the new id is read from
        // the answer's crewID.
        return new Gson().fromJson(call(leader, "/Crew/Make", 0, ",\"title\":\"" + title + "\",\"content\":\"\","
                + "\"location1\":\"Seoul\",\"open\":0,\"autoJoin\":" + autoJoin), JsonObject.class).get("crewID").getAsInt();
    }

    /** A run of today the runner's other device uploads. */
    private void upload(SignInResponse runner, double km) throws Exception {
        // SimpleDateFormat fills the six S places with milliseconds padded with zeros, so 45 ms
        // becomes 000045; start and end are the same moment.
        String start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS").format(new Date());
        // The distance is Java's text for the double, so 3.0 goes as 3.0 and 12.5 as 12.5, and the
        // server's totals add these.
        String run = "{\"planId\":5,\"distance\":" + km + ",\"runningTime\":1500000,\"startTime\":\"" + start + "\",\"endTime\":\"" + start + "\"}";
        // The greedy leading .* makes this keep the last email field in the profile answer; if
        // nothing matches, for example when the answer spans several lines, replaceAll returns the
        // whole answer unchanged.
        String email = call(runner, "/RundayService/GetProfile", 0, "").replaceAll(".*\"email\":\"([^\"]*)\".*", "$1");
        // The run JSON is encrypted with the server's keys and the runner's LSeq and posted as
        // Data beside the email, as an upload from another device would be.
        server.post("/RunDayAOSService/UploadUniqueTrainingInfo_V4", "{\"ID\":\"" + email + "\",\"Data\":\""
                + AppUtils.CryptoUtils.encryptAes(server.keys, runner.LSeq, run) + "\"}");
    }

    private String call(SignInResponse runner, String path, int crew, String more) throws Exception {
        // The body is built by string concatenation: more is pasted right after crewID, so it must
        // be empty or start with a comma and be valid JSON.
        return server.post(path, "{\"UID\":\"" + runner.UID + "\",\"AT\":\"" + runner.AT + "\",\"LSeq\":\"" + runner.LSeq
                + "\",\"crewID\":" + crew + more + "}");
    }
}
