/*
 * Drives real setting pages inside SettingActivity under Robolectric. openPage navigates by page
 * name, drains the main looper and lays out the RecyclerView at a fixed size, so view holders
 * exist to be tapped. A choice dialog stores an index in setting_pref. A friend switch stores a
 * boolean and posts every friend flag as JSON to the local MockWebServer. A membership row ends in
 * a popup. The server URL is passed through the runday.server property, and every test resets
 * preferences afterwards.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.intro.IntroServer;
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.SettingActivity;

import app.prefs.MintyPreferenceManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Setting pages the settings screen opens: a unit chosen, a friend switch flipped, a watch plan listed and tapped. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private final MockWebServer server = new MockWebServer();

    /**
     * The server starts and its URL is published before any activity is built, so every request
     * the screens send goes to it.
     */
    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty("runday.server", server.url("/").toString());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("runday.server");
        server.shutdown();
        MintyPreferenceManager.resetAll();
    }

    /** The settings screen with one of its pages opened, as its list rows open them. */
    private static RecyclerView openPage(SettingActivity activity, String page) {
        // Opens the page as a list row would; idling the main looper then runs any work the
        // navigation posted before the list is read.
        activity.onNavigate(page);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvSetting);
        // Without an explicit measure and layout, the RecyclerView has no child views in a test,
        // and findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void thePaceUnitShowsItsChoicesAndStoresTheChosenIndex() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = openPage(activity, "EXERCISE_UNIT");

        // Row 1 of the unit page opens a choice dialog whose two items are the localized texts for
        // 142 and 196.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(AppUtilKt.getLocalizedText(activity, 142), choice.getListView().getAdapter().getItem(0).toString());
        assertEquals(AppUtilKt.getLocalizedText(activity, 196), choice.getListView().getAdapter().getItem(1).toString());
        // Picking item 1 stores "1" as a string under the pace-unit key; the read's "0" is only
        // its default.
        choice.getListView().performItemClick(null, 1, 1);

        assertEquals("1", MintyPreferenceManager.getInstance(activity).getString("setting_pref", activity.getString(R.string.setting_pace_unit), "0"));
    }

    @Test
    public void turningCheersOffIsStoredAndSentWithTheOtherFlags() throws Exception {
        // One canned success reply for the settings request that the switch sends.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"Result\":30000}"));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = openPage(activity, "FRIEND");

        ((Switch) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vSwitch)).performClick();

        // The read defaults to true, so the assertion passes only if the switch actually stored
        // false under the cheer key.
        assertFalse(MintyPreferenceManager.getInstance(activity).getBoolean("setting_pref", activity.getString(R.string.setting_friend_cheer), true));
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/RundayService/ChangeFriendsSetting", request.getPath());
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        // IsPublic is still sent as true next to the changed cheer flag, so the request carries
        // every friend flag, not just the one flipped.
        assertEquals(true, body.get("IsPublic").getAsBoolean());
        assertEquals(false, body.get("IsCheerUpReceive").getAsBoolean());
        assertTrue(IntroServer.answered());
    }

    @Test
    public void hidingRecordsKeepsTheStoredPushChoice() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"Result\":30000}"));
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Push is stored as true before the page opens, so the request must carry that stored
        // value.
        MintyPreferenceManager.getInstance(activity).putBoolean("setting_pref", activity.getString(R.string.setting_friend_push), true);
        RecyclerView list = openPage(activity, "FRIEND");

        ((Switch) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vSwitch)).performClick();

        JsonObject body = JsonParser.parseString(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8()).getAsJsonObject();
        // Row 0's switch controls visibility, so flipping it sends IsPublic false while the stored
        // push choice goes out unchanged.
        assertEquals(false, body.get("IsPublic").getAsBoolean());
        assertEquals(true, body.get("IsPushReceive").getAsBoolean());
    }

    @Test
    public void theWatchMembershipPageListsTheShippedPlanAndItsPurchaseEndsInThePopup() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView list = openPage(activity, "WEAR_OS_MEMBERSHIP");

        // The membership page has three rows, and row 0's title must match the localized text for
        // 6663.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(AppUtilKt.getLocalizedText(activity, 6663), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The purchase ends in a popup that may appear later, so the test waits until the latest
        // dialog is a showing AlertDialog.
        assertTrue(IntroServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
    }
}
