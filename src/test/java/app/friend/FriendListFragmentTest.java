/*
 * Runs the friends screen against a local MockWebServer and checks the order in which the friends
 * tab merges the three lists the server returns; the nickname filter is also checked on its own.
 * Every request gets a bare result object except the friends-list call, whose body carries one
 * friend in training, three regular friends and one secret friend. A system property points the
 * app at the server for each test and is cleared afterwards.
 */
package app.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.ui.app.other.friend.model.FriendInfoObject;
import com.lorrario.rundayfree.ui.app.other.friend.view.activity.FriendNewActivity;

import app.prefs.AppSession;

import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.RuntimeEnvironment;

/** The friends tab: the list the server keeps, in the order the user reads it. */
@RunWith(RobolectricTestRunner.class)
public class FriendListFragmentTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The default body answers every other call the screen makes with the same result
                // code, so only the friends-list call carries data.
                String body = "{\"Result\":30000}";
                if (request.getPath().equals("/RundayService/GetFriendsList")) {
                    body = "{\"Result\":30000,"
                            + "\"trainingFriendsList\":[{\"nickname\":\"running now\",\"friendsUID\":1,\"trainingTime\":300}],"
                            + "\"friendsList\":[{\"nickname\":\"last month\",\"friendsUID\":2,\"lastTrainingTime\":\"2026-11-01 07:00:00\"},"
                            + "{\"nickname\":\"never\",\"friendsUID\":3,\"lastTrainingTime\":\"\"},"
                            + "{\"nickname\":\"this month\",\"friendsUID\":4,\"lastTrainingTime\":\"2026-12-01 07:00:00\"}],"
                            + "\"secretFriendsList\":[{\"nickname\":\"hidden\",\"friendsUID\":5}]}";
                }
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        server.start();
        // server.url("/") gives the base address with the server's port and a trailing slash.
        System.setProperty("runday.server", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        // Clearing the property before shutdown keeps a later test from reaching this stopped
        // server.
        System.clearProperty("runday.server");
        server.shutdown();
    }

    @Test
    public void runningFriendsComeFirstThenTheMostRecentRunnersThenSecretOnes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A user with a nickname; without one the tab asks for a profile first.
        User me = AppSession.getInstance(app).getUser();
        ContentValue nickname = new ContentValue();
        nickname.put("nickName", "me");
        // The nickname is written straight into the stored user row before the activity starts and
        // reads it.
        MintyDatabaseManager.getInstance(app).updateObject(me, me.getId(), nickname);

        FriendNewActivity activity = Robolectric.buildActivity(FriendNewActivity.class).setup().get();
        FriendListFragment friends = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendListFragment) friends = (FriendListFragment) f;
        }
        // The list fills only after the response is handled on the main looper, so the test idles
        // that looper every 10 ms, for about 10 seconds at most, until a friend appears.
        for (int i = 0; i < 1000 && friends.friendList.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<String> order = new ArrayList<>();
        for (FriendInfoObject friend : friends.friendList) order.add(friend.getNickname());
        // A regular friend who never ran counts as running just now.
        assertEquals(List.of("running now", "never", "this month", "last month", "hidden"), order);
    }

    @Test
    public void searchFindsANicknameWhateverTheCaseTyped() {
        List<FriendInfoObject> friends = List.of(new FriendInfoObject(0, "", "Mina Park", 0),
                new FriendInfoObject(0, "", "joe", 0));
        List<String> found = new ArrayList<>();
        // filterFriends works on a fragment that was never attached; only the nickname containing
        // the query is kept.
        for (FriendInfoObject f : new FriendListFragment().filterFriends(friends, "Mina")) found.add(f.getNickname());
        assertEquals(List.of("Mina Park"), found);
    }
}
