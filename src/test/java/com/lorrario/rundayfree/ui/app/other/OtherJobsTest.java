/*
 * Opens the profile, friend search, badge, partner, alarm and runner report screens through
 * ScreenServer's start helper and acts on their views. settle lets the replies land, then each
 * test reads what its requests carried from server.sent and checks what the screen did next. Each
 * test puts the replies it needs into server.answers, keyed by path, before the screen starts, so
 * the screen's first calls already see them. A screen that opens another is checked through the
 * intent it started, and one test starts that intent itself to follow the flow further.
 */
package com.lorrario.rundayfree.ui.app.other;

import static com.lorrario.rundayfree.ui.app.ScreenServer.firstEditText;
import static com.lorrario.rundayfree.ui.app.ScreenServer.settle;
import static com.lorrario.rundayfree.ui.app.ScreenServer.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailActivity;
import com.lorrario.rundayfree.ui.app.crew.view.activity.CrewHomeActivity;
import com.lorrario.rundayfree.ui.app.other.alarm.view.activity.AlarmNewsActivity;
import com.lorrario.rundayfree.ui.app.other.badge.view.activity.BadgeDetailActivity;
import com.lorrario.rundayfree.ui.app.other.badge.view.activity.BadgeMainActivity;
import com.lorrario.rundayfree.ui.app.other.bridge.BridgeActivity;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendSearchActivity;
import com.lorrario.rundayfree.ui.app.other.race.view.activity.RaceRunnerNotifyActivity;
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.ProfileActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppSession;

/** Profile, friend, badge, partner, alarm and race screens against the app's servers on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2")
public class OtherJobsTest {

    /**
     * The rule owns the server for each test. sent maps a path to the JSON body posted there, and
     * answers maps a path to a canned reply.
     */
    @Rule
    public final ScreenServer server = new ScreenServer();

    /**
     * Writes a birthday into the stored row of the session's user. Both profile tests call it
     * before the screen opens, so the profile loads with a birthday set.
     */
    private static void givenABirthday() {
        User user = AppSession.getInstance(RuntimeEnvironment.getApplication()).getUser();
        ContentValue birthday = new ContentValue();
        birthday.put("sBirthDay", "1990-05-01");
        MintyDatabaseManager.getInstance(RuntimeEnvironment.getApplication()).updateObject(user, user.getId(), birthday);
    }

    @Test
    public void profileSaveSendsTheNewNicknameAndReturnsIt() {
        givenABirthday();
        ProfileActivity profile = start(ProfileActivity.class, new Intent());
        ((EditText) profile.findViewById(R.id.etNickname)).setText("Swift Kim");
        // Picking female shows up as gender 2 in the request.
        profile.findViewById(R.id.rbFemale).performClick();

        profile.findViewById(R.id.btProfile).performClick();
        // The click only starts the save; settle lets the reply arrive before anything is checked.
        settle();

        JsonObject request = server.sent.get("/RundayService/UpdateProfile");
        assertEquals("Swift Kim", request.get("nickname").getAsString());
        assertEquals(2, request.get("gender").getAsInt());
        assertTrue(profile.isFinishing());
        // The new nickname is passed back as the activity result under UPDATE_NICKNAME, for the
        // screen that opened the profile.
        assertEquals("Swift Kim", shadowOf(profile).getResultIntent().getStringExtra("UPDATE_NICKNAME"));
    }

    @Test
    public void aTakenNicknameKeepsTheProfileOpenWithTheNicknameError() {
        // The assertions show that the profile treats a 21006 reply as a taken nickname: the
        // screen stays open and shows tvNicknameErr.
        server.answers = Map.of("/RundayService/UpdateProfile", "{\"Result\":21006}");
        givenABirthday();
        ProfileActivity profile = start(ProfileActivity.class, new Intent());
        ((EditText) profile.findViewById(R.id.etNickname)).setText("Taken");

        profile.findViewById(R.id.btProfile).performClick();
        settle();

        assertFalse(profile.isFinishing());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvNicknameErr).getVisibility());
    }

    @Test
    public void friendSearchSendsTheNicknameAndATapAsksThatRunner() {
        server.answers = Map.of("/RundayService/RequestFindFriendsNickName", "{\"Result\":30000,\"friendsList\":["
                + "{\"friendsUID\":77,\"nickName\":\"Runa\",\"email\":\"runa@example.com\",\"friendsFlag\":0}]}");
        FriendSearchActivity search = start(FriendSearchActivity.class, new Intent());
        // The text field sits inside the search view, so firstEditText digs it out. The search is
        // fired by the editor action, not by typing.
        EditText field = firstEditText(search.findViewById(R.id.searchView));
        field.setText("Ru");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();

        assertEquals("Ru", server.sent.get("/RundayService/RequestFindFriendsNickName").get("NickName").getAsString());
        ListView rows = search.findViewById(R.id.lvFriend);
        // The row is built straight from the adapter at position 0, the first entry of the served
        // list.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Runa", ((TextView) row.findViewById(R.id.friend_item_name_tv)).getText().toString());

        row.findViewById(R.id.ibFriendAddDel).performClick();
        settle();

        // FriendsUID matches friendsUID 77 from the served row, which shows that the tap asks for
        // that runner.
        assertEquals(77, server.sent.get("/RundayService/RequestFriendsReg").get("FriendsUID").getAsLong());
    }

    @Test
    public void badgeGroupsAreListedAndATapShowsThatGroupsBadges() {
        // Group ID 3 travels from the main list reply, through the intent extra, into the detail
        // request.
        server.answers = Map.of("/badge/MainNew", "{\"Result\":30000,\"list\":[{\"bgGroupID\":3,\"groupName\":\"Distance\","
                + "\"myCount\":1,\"totalCount\":5,\"itemList\":[]}]}",
                "/badge/DetailNew", "{\"Result\":30000,\"groupName\":\"Distance\",\"myCount\":1,\"totalCount\":5,\"itemList\":[]}");
        BadgeMainActivity main = start(BadgeMainActivity.class, new Intent());
        ((RecyclerView) main.findViewById(R.id.rvBadge)).findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(3, open.getIntExtra("extra_badge_group_id", -1));
        // The started intent is fed to a new BadgeDetailActivity, following the hand-off the main
        // screen made.
        BadgeDetailActivity detail = start(BadgeDetailActivity.class, open);

        assertEquals(3, server.sent.get("/badge/DetailNew").get("bgGroupID").getAsInt());
        assertEquals("Distance", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aPartnerPageShowsItsButtonsAndAChallengeButtonOpensThatChallenge() {
        server.answers = Map.of("/business/GetBridgeInfo", "{\"Result\":30000,\"title\":\"Partner Run\",\"bridgeUrl\":\"about:blank\","
                + "\"btnList\":[{\"category\":2,\"challengeID\":9}]}");
        BridgeActivity bridge = start(BridgeActivity.class, new Intent().putExtra("extra_bridge_id", 5));

        // The extra_bridge_id of 5 is sent to the server as businessID.
        assertEquals(5, server.sent.get("/business/GetBridgeInfo").get("businessID").getAsInt());
        ((RecyclerView) bridge.findViewById(R.id.rvBridgeChallenge)).findViewHolderForAdapterPosition(0).itemView.performClick();

        // The button with category 2 opens a challenge detail carrying its challengeID, 9.
        Intent next = shadowOf(bridge).getNextStartedActivity();
        assertEquals(ChallengeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("extra_challenge_id", 0));
    }

    @Test
    public void aCrewAlarmWithoutACrewKindOpensThatCrewsHome() {
        server.answers = Map.of("/User/AlarmCrewList", "{\"Result\":30000,\"list\":[{\"type\":11,\"crewID\":41,\"feedID\":0,"
                + "\"crewTitle\":\"Dawn Runners\",\"registDate\":\"2026-12-01T10:00:00Z\"}]}");
        AlarmNewsActivity news = start(AlarmNewsActivity.class, new Intent());
        ((TabLayout) news.findViewById(R.id.stFriend)).getTabAt(2).select();
        // Selecting the third tab and then settling lets that tab's list load from AlarmCrewList.
        settle();

        // The pager's child at index 2 is taken as the third tab's page, which holds only while
        // the pager keeps all three pages as children in tab order.
        RecyclerView rows = ((ViewPager) news.findViewById(R.id.vpFriend)).getChildAt(2).findViewById(R.id.rvNews);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(CrewHomeActivity.class.getName(), next.getComponent().getClassName());
        // The crewID 41 from the alarm row reaches the crew home screen.
        assertEquals(41, next.getIntExtra("extra_crew_id", 0));
    }

    @Test
    public void aRunnerReportIsSentAndARefusalKeepsTheScreenOpen() {
        // The assertions show that a 27000 reply to the runner report brings up no dialog and
        // leaves the screen open.
        server.answers = Map.of("/challenge/runnerReport", "{\"Result\":27000}");
        RaceRunnerNotifyActivity notify = start(RaceRunnerNotifyActivity.class, new Intent()
                .putExtra("extra_target_user_id", 3).putExtra("extra_challenge_id", 4).putExtra("extra_is_marathon", false));
        ((RecyclerView) notify.findViewById(R.id.rvNotify)).findViewHolderForAdapterPosition(2).itemView.performClick();
        ((EditText) notify.findViewById(R.id.etNotify)).setText("Cut the course");

        notify.findViewById(R.id.btnNotify).performClick();
        settle();

        JsonObject request = server.sent.get("/challenge/runnerReport");
        assertEquals(3, request.get("targetUserID").getAsInt());
        // The third reason row, position 2, is sent as reportType 4; the target user and the text
        // come from the extras and the field.
        assertEquals(4, request.get("reportType").getAsInt());
        assertEquals("Cut the course", request.get("content").getAsString());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(notify.isFinishing());
    }
}
