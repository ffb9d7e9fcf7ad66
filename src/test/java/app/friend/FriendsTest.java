/*
 * Drives the friend screens end to end for two runners, switching the current runner with the
 * Runners rule and letting ScreenServer start screens and settle their pending work. The tests
 * make friends through search, request and acceptance, check that a search with no match empties
 * the results, and follow a cheer-up from one runner's profile view to the other's alarm list. The
 * helpers find the search box, a fragment by type, a laid-out list and all text under a row.
 */
package app.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.Runners;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.other.alarm.view.activity.AlarmNewsActivity;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendInfoObject;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendProfileActivity;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendSearchActivity;

import ui.alarm.news.AlarmNewsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Two runners as friends: one finds the other by nickname and asks, the other accepts; they cheer each other's runs. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @Rule
    public final Runners runners = new Runners();

    private static void search(FriendSearchActivity screen, String text) {
        // The box is the first EditText inside searchView; firing IME_ACTION_SEARCH does what a
        // keyboard's search key does, and the settle lets the results arrive before the caller
        // reads them.
        EditText box = ScreenServer.firstEditText(screen.findViewById(R.id.searchView));
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ScreenServer.settle();
    }

    private static <T extends Fragment> T fragment(FriendNewActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The first fragment of the type wins; null means the screen holds none.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    private static RecyclerView list(Fragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.rvFriend);
        list.measure(0, 0);
        // RecyclerView creates view holders only during layout, so without measure and layout
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aRunnerFoundByNicknameIsAFriendOnceTheyAcceptOnTheRequestsTab() throws Exception {
        runners.join("alice");
        runners.join("bob");
        runners.use("bob");
        FriendSearchActivity search = ScreenServer.start(FriendSearchActivity.class, new Intent());
        // One letter is too short: the app says so and asks no server.
        search(search, "a");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The query is in capitals yet finds the lower-case nickname, so the test relies on a
        // search that ignores case.
        search(search, "ALI");
        ListView found = search.findViewById(R.id.lvFriend);
        FriendInfoObject alice = (FriendInfoObject) found.getAdapter().getItem(0);
        assertEquals("alice", alice.getNickname());
        // A fresh row view is built for item 0 and its add button clicked; the same
        // FriendInfoObject is then expected to carry the request state.
        found.getAdapter().getView(0, null, found).findViewById(R.id.ibFriendAddDel).performClick();
        ScreenServer.settle();
        assertEquals(FriendInfoObject.FriendLinkState.REQUEST_ADD.getNum(), alice.getSortOrder());

        runners.use("alice");
        FriendNewActivity friends = ScreenServer.start(FriendNewActivity.class, new Intent());
        ((TabLayout) friends.findViewById(R.id.stFriend)).getTabAt(1).select();
        ScreenServer.settle();
        // Tab 1 holds the requests, and the first row's confirm accepts the pending one.
        FriendRequestFragment requests = fragment(friends, FriendRequestFragment.class);
        list(requests).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llFriendRequestConfirm).performClick();
        ScreenServer.settle();
        // Back from a search started on the requests tab, the friend list waits for its own tab.
        friends.onActivityResult(111, android.app.Activity.RESULT_OK, null);

        ((TabLayout) friends.findViewById(R.id.stFriend)).getTabAt(0).select();
        ScreenServer.settle();
        FriendListFragment list = fragment(friends, FriendListFragment.class);
        // The accepted requester now heads the friend list of the runner who accepted.
        assertEquals("bob", list.friendList.get(0).getNickname());
    }

    @Test
    public void aSearchThatFindsNobodyClearsTheEarlierResults() throws Exception {
        runners.join("alice");
        runners.join("bob");
        runners.use("bob");
        FriendSearchActivity search = ScreenServer.start(FriendSearchActivity.class, new Intent());
        search(search, "alice");
        ListView found = search.findViewById(R.id.lvFriend);
        assertEquals(1, found.getCount());
        search(search, "nobody");
        // The same ListView now holds no rows, so a search with no match clears the earlier
        // results instead of leaving them.
        assertEquals(0, found.getCount());
    }

    @Test
    public void aCheerUpOnAFriendsRunIsListedInTheirAlarms() throws Exception {
        long alice = runners.join("alice").UID, bob = runners.join("bob").UID;
        // The friendship is made by calling the server directly as each runner, without the
        // screens.
        runners.call("bob", "/RundayService/RequestFriendsReg", "\"FriendsUID\":" + alice);
        runners.call("alice", "/RundayService/RequestFriendsAgree", "\"FriendsUID\":" + bob);
        runners.upload("alice", "{\"planId\":99,\"courseIndex\":1001,\"distance\":5.0,\"runningTime\":1500000,\"startTime\":\"2026-01-10 07:00:00.000000\"}");

        runners.use("bob");
        // The profile is opened for the uploading runner's UID, passed as extra_uid.
        FriendProfileActivity profile = ScreenServer.start(FriendProfileActivity.class, new Intent().putExtra("extra_uid", alice));
        RecyclerView runs = profile.findViewById(R.id.friend_profile_lv);
        runs.measure(0, 0);
        runs.layout(0, 0, 1080, 1920);
        // The header, then her run; a cheer-up on it.
        runs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.friend_profile_item_like_rl).performClick();
        ScreenServer.settle();

        runners.use("alice");
        AlarmNewsActivity alarms = ScreenServer.start(AlarmNewsActivity.class, new Intent());
        AlarmNewsFragment activity = null;
        for (Fragment f : alarms.getSupportFragmentManager().getFragments()) {
            // The activity == null check keeps the first matching fragment.
            if (f instanceof AlarmNewsFragment && activity == null) activity = (AlarmNewsFragment) f;
        }
        RecyclerView rows = activity.getView().findViewById(R.id.rvNews);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(1, rows.getAdapter().getItemCount());
        // The row's texts are joined, so the cheering runner's nickname is found wherever the row
        // shows it.
        assertTrue(texts(rows.findViewHolderForAdapterPosition(0).itemView).contains("bob"));
    }

    private static String texts(android.view.View view) {
        // Any TextView, buttons included, yields its own text without looking at children; other
        // plain views give an empty string.
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append(' ');
        }
        return all.toString();
    }
}
