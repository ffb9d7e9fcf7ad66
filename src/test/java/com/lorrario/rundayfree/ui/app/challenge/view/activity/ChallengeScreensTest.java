/*
 * Runs the challenge and feed screens under Robolectric against an OkHttp MockWebServer, started
 * before each test and given to the app through a system property. One dispatcher answers each
 * request by its path. It records the path and body in received, and it can fail the detail header
 * or hold one chosen path until the test leaves the screen. Each test opens an activity, pumps the
 * main looper with settle until a visible result appears, then finds the request it expects and
 * checks its fields, the next started activity or the result. Volatile fields let test code change
 * answers that the server thread reads.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.fragment.ChallengeDateFragment;
import app.prefs.MintyPreferenceManager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.web.WebScriptBridge;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.app.training.TrainingFragment;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCategoryType;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeCreateViewModel;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalConditionType;
import com.lorrario.rundayfree.ui.app.challenge.model.ChallengeGoalType;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.activity.FeedDetailActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.activity.FeedEditActivity;
import com.lorrario.rundayfree.ui.app.challenge.view.feed.activity.FeedListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.android.controller.ActivityController;

/** The challenge screens' jobs against a community server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeScreensTest {

    /**
     * JUnit builds a new test object for each test, so every test gets a fresh server, record list
     * and latch.
     */
    private final MockWebServer server = new MockWebServer();
    /** Path and body of each request the server received. */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /** While set, the detail request is answered with a server error. */
    private volatile boolean detailFails;
    /** The info tab's detail: a free challenge, open until 2099, that the runner has not joined. */
    private volatile String infoDetail = "{\"Result\":30000,\"data\":{\"challengeID\":41,\"joinStatus\":0,\"attendCondition\":\"Free\","
            + "\"stringType\":\"Distance\",\"sDate\":\"2026-03-01T00:00:00Z\",\"eDate\":\"2099-03-31T00:00:00Z\","
            + "\"challengeExHtml\":\"\",\"challengeExString\":\"\",\"rewardList\":[]}}";
    /** The answer to this path waits until the test has left the screen. */
    private volatile String heldPath;
    /**
     * Count of one: leaveThenAnswer opens it after destroying the screen, which lets the held
     * dispatch return. Once open it stays open, so each test can hold only one answer.
     */
    private final CountDownLatch left = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        ScreenServer.androidRetrofit();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Runs on the server's thread, not the test thread, which is why the shared fields
                // are volatile or synchronized.
                String path = request.getPath();
                // Reading the body consumes it, so it is read once, here. The entry is the path, a
                // space, then the body, and request() matches on that text by prefix.
                received.add(path + " " + request.getBody().readUtf8());
                // Any path not matched below gets this bare success answer, which covers joins,
                // writes, replies and likes.
                String body = "{\"Result\":30000}";
                // startsWith also matches /challenge/CreateUccPreCheck, so the pre-check gets this
                // answer with id 77 too.
                if (path.startsWith("/challenge/CreateUcc")) {
                    body = "{\"Result\":30000,\"challengeID\":77}";
                } else if (path.startsWith("/challenge/MainNew")) {
                    body = "{\"Result\":30000,\"joinedlist\":[{\"challengeID\":12,\"challengeName\":\"Spring\","
                            + "\"stringType\":\"Distance\",\"attendCondition\":\"Free\",\"sDate\":\"2026-03-01T00:00:00Z\",\"eDate\":\"2026-03-31T00:00:00Z\"}],"
                            + "\"invitedCount\":1,\"invitedlist\":[{\"challengeID\":13,\"challengeName\":\"Autumn\",\"stringType\":\"Distance\","
                            + "\"attendCondition\":\"Free\",\"sDate\":\"2026-09-01T00:00:00Z\",\"eDate\":\"2026-09-30T00:00:00Z\"}]}";
                } else if (path.startsWith("/challenge/feedDetail")) {
                    body = "{\"Result\":30000,\"feedinfo\":{\"feedID\":5,\"feedHashtagID\":2,\"title\":\"Day one\","
                            + "\"content\":\"5 km\",\"nickname\":\"kim\",\"profileImage\":\"\",\"feedImages\":[],"
                            + "\"regdate\":\"2026-03-02T08:00:00Z\",\"eDate\":\"2099-03-31T00:00:00Z\"}}";
                } else if (path.startsWith("/mytraining/GetMyFavoritePlanList")) {
                    body = "{\"Result\":30000,\"planList\":[]}";
                } else if (path.startsWith("/challenge/feedReplyList")) {
                    body = "{\"Result\":30000,\"replyList\":[]}";
                } else if (path.startsWith("/challenge/detailTop")) {
                    // Returns before the held-path wait, so a failing header answer is never held.
                    if (detailFails) return new MockResponse().setResponseCode(500);
                    body = "{\"Result\":30000,\"data\":{\"challengeName\":\"Spring 10K\",\"bannerImage\":\"\"}}";
                } else if (path.equals("/challenge/detail")) {
                    body = infoDetail;
                }
                // The body is chosen before the wait, and only this answer is blocked. The
                // ten-second cap keeps a test that never leaves its screen from hanging the
                // server.
                if (path.equals(heldPath)) left.await(10, TimeUnit.SECONDS);
                return new MockResponse().setBody(body);
            }
        });
        server.start();
        // The URL exists only after start has bound a port, so the property is set last.
        System.setProperty(RetrofitApiBase.SERVER_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        // Cleared before shutdown so that a later test does not find the address of a closed
        // server.
        System.clearProperty(RetrofitApiBase.SERVER_PROPERTY);
        server.shutdown();
    }

    /** Lets the calls reach the server and their callbacks run on the main looper. */
    private void settle() throws InterruptedException {
        // A fixed 60 rounds of 20 ms, about 1.2 s, for cases with no visible result to wait on,
        // such as a dropped answer or a failed load.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the job's result shows, or 10 s are up (a loaded machine answers slowly). */
    private void settle(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 s. The condition is checked before each round, so a
        // result already shown costs no wait. On timeout the loop returns quietly and leaves the
        // failure to the caller's assertion.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The user leaves the screen, and then the held answer arrives. */
    private void leaveThenAnswer(ActivityController<?> screen) throws InterruptedException {
        // The screen is destroyed before the latch opens, so the late answer reaches a dead
        // screen. Idling the looper in settle runs its callback on the test thread, so anything it
        // throws fails the test.
        screen.pause().stop().destroy();
        left.countDown();
        settle();
    }

    /**
     * Returns the first recorded request that starts with the path, or null. The lock is needed
     * because the server thread may append while this loop iterates.
     */
    private String request(String path) {
        synchronized (received) {
            for (String r : received) {
                if (r.startsWith(path)) return r;
            }
        }
        return null;
    }

    /** The main screen's joined list has its challenge. */
    private static boolean joinedShown(Activity screen) {
        RecyclerView joined = screen.findViewById(R.id.rvMyChallenge);
        // The null checks let this be polled before the list has its adapter.
        return joined != null && joined.getAdapter() != null && joined.getAdapter().getItemCount() > 0;
    }

    @Test
    public void lastWizardStepSendsTheChallengeAndOpensTheCompleteScreen() throws Exception {
        ChallengeCreateActivity wizard = Robolectric.buildActivity(ChallengeCreateActivity.class).setup().get();
        // The activity is the owner, so this returns the wizard's own form model, and the values
        // set below are what it submits.
        ChallengeCreateViewModel form = new ViewModelProvider(wizard).get(ChallengeCreateViewModel.class);
        form.updateCategory(ChallengeCategoryType.FRIENDS);
        form.updateGoalType(ChallengeGoalType.Time.INSTANCE);
        form.updateGoalCondition(ChallengeGoalConditionType.SINGLE);
        form.updateGoalValue(2);
        form.updateLimitValue(6.0);
        form.updateSubject("Spring 10K");
        form.updateSummary("Two hours");
        form.updateDescription("Run together");

        // Steps advance one page at a time; the last one submits.
        for (int step = 0; step < 5; step++) {
            wizard.goToNextStep();
        }
        // peek leaves the started intent queued for the get below.
        settle(() -> shadowOf(wizard).peekNextStartedActivity() != null);

        String sent = request("/challenge/CreateUcc");
        assertNotNull(received.toString(), sent);
        // A time goal goes in seconds; the pace limit as given in km.
        assertTrue(sent, sent.matches("(?s).*name=\"goal_type\".*?\\s3\\s.*"));
        // 2 hours is 2 × 3600 = 7200 seconds, sent as a double.
        assertTrue(sent, sent.matches("(?s).*name=\"goal_value\".*?\\s7200\\.0\\s.*"));
        assertTrue(sent, sent.matches("(?s).*name=\"limit_value\".*?\\s6\\.0\\s.*"));
        // FRIENDS goes out as category 3.
        assertTrue(sent, sent.matches("(?s).*name=\"category_idx\".*?\\s3\\s.*"));

        Intent next = shadowOf(wizard).getNextStartedActivity();
        assertEquals(ChallengeCreateCompleteActivity.class.getName(), next.getComponent().getClassName());
        // 77 is the id carried in the CreateUcc answer.
        assertEquals(77, next.getIntExtra("extra_challenge_id", -1));
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void mainScreenOpensTheJoinedChallengeTappedAndAsksBeforeCreating() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MintyPreferenceManager prefs = MintyPreferenceManager.getInstance(app);
        // The tutorial flag keeps the tutorial from starting first, which would make it the next
        // started activity instead of the detail screen.
        prefs.putBoolean("app_pref", app.getString(R.string.app_ucc_challenge), true);
        prefs.putBoolean("app_pref", app.getString(R.string.app_challenge_tutorial), true);
        ChallengeMainActivity main = Robolectric.buildActivity(ChallengeMainActivity.class).setup().visible().get();
        settle(() -> joinedShown(main));
        assertNotNull(received.toString(), request("/challenge/MainNew"));

        RecyclerView joined = main.findViewById(R.id.rvMyChallenge);
        // Measuring and laying out by hand makes the list bind a view holder for position 0, which
        // findViewHolderForAdapterPosition needs.
        joined.measure(0, 0);
        joined.layout(0, 0, 1000, 1000);
        joined.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ChallengeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 12 is the joined challenge's id in the MainNew answer.
        assertEquals(12, detail.getIntExtra("extra_challenge_id", -1));

        // Creating starts only after the server's pre-check says yes.
        main.findViewById(R.id.btnChallengeCreate).performClick();
        // Nothing starts on the tap itself; the create screen comes only after the pre-check
        // answer arrives.
        assertNull(shadowOf(main).getNextStartedActivity());
        settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertNotNull(received.toString(), request("/challenge/CreateUccPreCheck"));
        assertEquals(ChallengeCreateActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void challengeTabOfTheMainScreenOpensTheJoinedChallengeTapped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MintyPreferenceManager.getInstance(app).putBoolean("app_pref", app.getString(R.string.app_challenge_tutorial), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Lets the main screen's first fragment and its startup calls run before the tab switch.
        // There is no single result to wait on here.
        settle();
        ((TrainingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).navigateTo(R.id.navigationChallenge);
        settle(() -> joinedShown(main));

        RecyclerView joined = main.findViewById(R.id.rvMyChallenge);
        joined.measure(0, 0);
        joined.layout(0, 0, 1000, 1000);
        joined.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ChallengeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(12, detail.getIntExtra("extra_challenge_id", -1));
    }

    @Test
    public void detailAsksForItsChallengeAndShowsItsName() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeDetailActivity.class)
                .putExtra("extra_challenge_id", 41);
        ChallengeDetailActivity detail = Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup().get();
        // Polls the activity title, which the detailTop answer's challengeName fills.
        settle(() -> "Spring 10K".equals(String.valueOf(detail.getTitle())));

        String sent = request("/challenge/detailTop");
        assertNotNull(received.toString(), sent);
        // The id travels in a JSON body here, not in the create call's multipart form.
        assertTrue(sent, sent.contains("\"challengeID\":41"));
        assertEquals("Spring 10K", String.valueOf(detail.getTitle()));
    }

    @Test
    public void detailThatFailedToLoadAsksAgainWhenTheScreenComesBack() throws Exception {
        // Set before setup, so the very first detailTop call gets a 500.
        detailFails = true;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeDetailActivity.class)
                .putExtra("extra_challenge_id", 41);
        ActivityController<ChallengeDetailActivity> controller =
                Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup();
        settle(() -> request("/challenge/detailTop") != null);
        // The extra settle lets the failed answer's callback run before the flag flips. That way
        // the successful call can only be the retry.
        settle();
        detailFails = false;

        // Pause then resume brings the screen back, and the retry now gets the normal answer.
        controller.pause().resume();
        settle(() -> "Spring 10K".equals(String.valueOf(controller.get().getTitle())));
        assertEquals("Spring 10K", String.valueOf(controller.get().getTitle()));
    }

    @Test
    public void challengeTabLeftBeforeItsListsArriveDropsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MintyPreferenceManager.getInstance(app).putBoolean("app_pref", app.getString(R.string.app_challenge_tutorial), true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        settle();
        // Set only after startup has settled, so the hold applies to the list call that the tab
        // switch makes.
        heldPath = "/challenge/MainNew";
        ((TrainingFragment) main.get().getSupportFragmentManager().findFragmentById(R.id.container)).navigateTo(R.id.navigationChallenge);
        // Waits for the request to reach the server while its answer stays held.
        settle(() -> request("/challenge/MainNew") != null);
        assertNotNull(received.toString(), request("/challenge/MainNew"));

        // Passes if the late list answer throws nothing once the main screen is destroyed.
        leaveThenAnswer(main);
    }

    @Test
    public void joinAnsweredAfterTheDetailWasLeftIsDropped() throws Exception {
        // Only the join path waits, so the detail and header answers still arrive and the join
        // button gets its label.
        heldPath = "/challenge/JoinNew";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeDetailActivity.class)
                .putExtra("extra_challenge_id", 41);
        ActivityController<ChallengeDetailActivity> controller =
                Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup();
        TextView join = controller.get().findViewById(R.id.tvRace);
        // The join button shows the text_5974 label once the info detail, with joinStatus 0, has
        // loaded.
        settle(() -> join.getText().toString().equals(controller.get().getString(R.string.text_5974)));

        join.performClick();
        settle(() -> request("/challenge/JoinNew") != null);
        assertNotNull(received.toString(), request("/challenge/JoinNew"));
        leaveThenAnswer(controller);
    }

    @Test
    public void detailAnsweredAfterTheScreenWasLeftIsDropped() throws Exception {
        // A joined pre-entry challenge that starts in 2099 shows its wait notice.
        infoDetail = infoDetail.replace("\"joinStatus\":0", "\"joinStatus\":1,\"preYesNo\":1").replace("2026-03-01", "2099-03-01");
        // Held by exact path, so the detailTop header still answers at once.
        heldPath = "/challenge/detail";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeDetailActivity.class)
                .putExtra("extra_challenge_id", 41);
        ActivityController<ChallengeDetailActivity> controller =
                Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup();
        // The trailing space limits the match to /challenge/detail, because entries are the path,
        // a space, then the body. Without it the /challenge/detailTop entry would match.
        settle(() -> request("/challenge/detail ") != null);
        assertNotNull(received.toString(), request("/challenge/detail "));

        leaveThenAnswer(controller);
    }

    @Test
    public void detailRecreatedAfterARotationAsksForTheSameChallenge() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeDetailActivity.class)
                .putExtra("extra_challenge_id", 41);
        ActivityController<ChallengeDetailActivity> controller =
                Robolectric.buildActivity(ChallengeDetailActivity.class, intent).setup();
        settle(() -> request("/challenge/detailTop") != null);
        // Clearing drops the first call, so the lookup below can only find the call made by the
        // recreated screen.
        received.clear();

        // recreate builds a new activity instance, which must ask again with the same challenge id
        // 41.
        controller.recreate();
        settle(() -> request("/challenge/detailTop") != null);

        String sent = request("/challenge/detailTop");
        assertNotNull(received.toString(), sent);
        assertTrue(sent, sent.contains("\"challengeID\":41"));
    }

    @Test
    public void likeTappedAfterTheFeedFailedToLoadIsIgnored() throws Exception {
        // The network is down, so the feed never loads and the screen stays open.
        server.shutdown();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra("extra_feed_id", 5).putExtra("extra_chanllenge_id", 41);
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        // A fixed settle, since nothing appears when every call fails.
        settle();

        detail.findViewById(R.id.ivFeedLike).performClick();
        settle();
        // With no feed loaded, the like tap must leave the screen open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theDateEditScreenComesBackWhenTheScreenIsRebuilt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeEditActivity.class)
                .putExtra("extra_challenge_id", 41).putExtra("extra_edit_info", 1)
                .putExtra("extra_setting_object", "{\"period\":{\"startdate\":\"2099-03-01\",\"enddate\":\"2099-03-31\"}}");
        ActivityController<ChallengeEditActivity> edit = Robolectric.buildActivity(ChallengeEditActivity.class, intent).setup();
        // The rebuilt screen must restore the date fragment that this intent opened.
        edit.recreate();
        assertTrue(edit.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ChallengeDateFragment));
    }

    @Test
    public void newFeedIsPostedToItsChallengeAndHandedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The feed list hands on the tag it shows; the notice tag needs no hashtag choice.
        Intent intent = new Intent(app, FeedEditActivity.class).putExtra("extra_chanllenge_id", 41)
                .putExtra("extra_is_ucc", true).putExtra("extra_feed_tag", AppUtilKt.getLocalizedText(app, 6509));
        FeedEditActivity edit = Robolectric.buildActivity(FeedEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.etFeedTitle)).setText("Day one");
        ((EditText) edit.findViewById(R.id.etFeedContent)).setText("5 km done");

        // Posting starts from the options menu item.
        shadowOf(edit).clickMenuItem(R.id.community_feed_edit);
        // Waits until the editor finishes itself after sending.
        settle(edit::isFinishing);

        String sent = request("/challenge/feedWrite");
        assertNotNull(received.toString(), sent);
        assertTrue(sent, sent.contains("Day one") && sent.contains("5 km done"));
        // challengeID goes as a multipart part whose value, 41, comes from extra_chanllenge_id.
        assertTrue(sent, sent.matches("(?s).*name=\"challengeID\".*?\\s41\\s.*"));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result intent carries the posted title back to the caller.
        assertEquals("Day one", shadowOf(edit).getResultIntent().getStringExtra("extra_feed_title"));
    }

    @Test
    public void replyTypedUnderAFeedIsSentForThatFeed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class)
                .putExtra("extra_feed_id", 5).putExtra("extra_chanllenge_id", 41);
        FeedDetailActivity detail = Robolectric.buildActivity(FeedDetailActivity.class, intent).setup().get();
        // Polls the title view until the feedDetail answer fills it.
        settle(() -> ((TextView) detail.findViewById(R.id.tvFeedTitle)).length() > 0);
        assertEquals("Day one", ((TextView) detail.findViewById(R.id.tvFeedTitle)).getText().toString());

        ((EditText) detail.findViewById(R.id.etFeedComment)).setText("Well run");
        detail.findViewById(R.id.btSendFeedComment).performClick();
        settle(() -> request("/challenge/feedReplyWrite") != null);

        String sent = request("/challenge/feedReplyWrite");
        assertNotNull(received.toString(), sent);
        // The feedID 5 from extra_feed_id goes in a JSON body together with the typed text.
        assertTrue(sent, sent.contains("Well run") && sent.contains("\"feedID\":5"));
    }

    @Test
    public void termPageJoinsTheChallengeWhenItsPageSaysSo() throws Exception {
        // The detail screen opens the terms with the page's address and its challenge.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChallengeTermWebActivity.class)
                .putExtra("extra_term_url", server.url("/terms/41").toString()).putExtra("extra_challenge_id", 41);
        ChallengeTermWebActivity terms = Robolectric.buildActivity(ChallengeTermWebActivity.class, intent).setup().get();
        WebView page = terms.findViewById(R.id.webview);

        // The page calls HybridApp.challengeJoin(1) when the user agrees.
        ((WebScriptBridge) shadowOf(page).getJavascriptInterface("HybridApp")).challengeJoin(1);
        // The bridge method is called directly, with no page loaded. The screen then sends the
        // join with challenge 41 and finishes.
        settle(terms::isFinishing);

        String sent = request("/challenge/JoinNew");
        assertNotNull(received.toString(), sent);
        assertTrue(sent, sent.contains("\"challengeID\":41"));
        // The result code is 30000, the same number as the Result field in the server's answer.
        assertEquals(30000, shadowOf(terms).getResultCode());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void feedOfAnEndedChallengeTakesPostsForTheSetDaysAfterItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Allows three days of posting after a challenge ends, stored before the list opens.
        MintyPreferenceManager.getInstance(app).putInt("app_pref", app.getString(R.string.app_period_feed_writing), 3);
        // 86 400 000 ms is one day, so the end date lies one day back, inside the three-day
        // window. That is why the add item below must open the editor.
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() - 86_400_000L));
        // As the challenge's feed tab opens the list: a joined challenge that ended yesterday.
        Intent intent = new Intent(app, FeedListActivity.class).putExtra("extra_feed_tag", "Run")
                .putExtra("extra_chanllenge_id", 41)
                .putExtra("extra_chanllenge_detail_object", "{\"joinStatus\":1,\"eDate\":\"" + yesterday + "\"}");
        FeedListActivity feeds = Robolectric.buildActivity(FeedListActivity.class, intent).setup().get();
        settle();

        shadowOf(feeds).clickMenuItem(R.id.feed_add);
        Intent write = shadowOf(feeds).getNextStartedActivity();
        assertEquals(FeedEditActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(41, write.getIntExtra("extra_chanllenge_id", -1));
        // The tag and the challenge id pass on to the editor unchanged.
        assertEquals("Run", write.getStringExtra("extra_feed_tag"));
    }

    @Test
    public void listScreenAsksForEndedOrInvitedChallengesAsTheMainScreenChose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The finished-challenges menu passes 0, the invitations header 1.
        Robolectric.buildActivity(ChallengeInvitedListActivity.class,
                new Intent(app, ChallengeInvitedListActivity.class).putExtra("extra_select_list", 0)).setup();
        // List choice 0 must call MainEndedNew.
        settle(() -> request("/challenge/MainEndedNew") != null);
        assertNotNull(received.toString(), request("/challenge/MainEndedNew"));
        // Checked after the ended call has arrived, so the first screen must not have sent an
        // invited call.
        assertNull(request("/challenge/InvitedList"));

        // A second screen in the same test. received still holds the first screen's calls, so only
        // the InvitedList call is checked.
        Robolectric.buildActivity(ChallengeInvitedListActivity.class,
                new Intent(app, ChallengeInvitedListActivity.class).putExtra("extra_select_list", 1)).setup();
        settle(() -> request("/challenge/InvitedList") != null);
        assertNotNull(received.toString(), request("/challenge/InvitedList"));
    }

    @Test
    public void tutorialOpensOnTheFirstVisitOnly() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // False marks a first visit.
        MintyPreferenceManager.getInstance(app).putBoolean("app_pref", app.getString(R.string.app_challenge_tutorial), false);
        ChallengeMainActivity first = Robolectric.buildActivity(ChallengeMainActivity.class).setup().get();
        Intent tutorial = shadowOf(first).getNextStartedActivity();
        assertEquals(ChallengeTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        assertTrue(tutorial.getBooleanExtra("extra_tutorial_is_tutorial", false));
        // Setting up the tutorial screen is what stores the visit here, so the second main screen
        // then starts nothing.
        Robolectric.buildActivity(ChallengeTutorialActivity.class, tutorial).setup();

        ChallengeMainActivity second = Robolectric.buildActivity(ChallengeMainActivity.class).setup().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
