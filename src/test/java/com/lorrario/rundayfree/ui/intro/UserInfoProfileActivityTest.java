/*
 * Tests the height and weight profile screen. The first test signs a runner up at the server and
 * in through AccountManager from a bare activity, picks height and weight in dialogs, taps ok, and
 * expects UpdateProfile sent, both values stored above zero and the main screen started. The
 * second stores body unit 1, opens the screen with extra_is_setting, and expects the height and
 * weight titles to be localized texts 537 and 541.
 */
package com.lorrario.rundayfree.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AccountManager;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.MainActivity;

import app.prefs.MintyPreferenceManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoProfileActivityTest {

    private final IntroServer server;
    /**
     * Written by the handler on the main looper and read by waitFor on the test thread, which is
     * that same looper's thread under Robolectric.
     */
    private boolean loggedIn;

    public UserInfoProfileActivityTest() throws Exception {
        server = new IntroServer();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void theHeightAndWeightPickedAreSavedAndSentThenTheMainScreenOpens() throws Exception {
        // A runner who has just joined and logged in, as the join screen leaves them.
        server.post("/RundayService/SignUp",
                "{\"email\":\"runner@example.com\",\"password\":\"running12\",\"nickname\":\"runner\",\"loginType\":1}");
        // A plain AppCompatActivity is enough as the context for storing keys and running
        // AccountManager's sign-in, apart from the screen under test.
        AppCompatActivity before = Robolectric.setupActivity(AppCompatActivity.class);
        server.storeKeys(before);
        AccountManager account = new AccountManager(before, false);
        // Each message sets loggedIn afresh: true when what is 7, and false again on any other
        // message.
        account.setHandler(new Handler(Looper.getMainLooper(), msg -> loggedIn = msg.what == 7));
        account.signIn(false, 1, 0, "runner@example.com", "running12", "", "");
        assertTrue(IntroServer.waitFor(() -> loggedIn));

        UserInfoProfileActivity profile = Robolectric.buildActivity(UserInfoProfileActivity.class).setup().get();
        // Each row opens a picker dialog, and confirm keeps the value it shows and waits out the
        // tap interval.
        profile.findViewById(R.id.llHeight).performClick();
        IntroServer.confirm();
        profile.findViewById(R.id.llWeight).performClick();
        IntroServer.confirm();
        profile.findViewById(R.id.user_setting_ok_bt).performClick();

        assertTrue(IntroServer.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.server.calls().contains("POST /RundayService/UpdateProfile -> 30000"));
        MintyPreferenceManager pm = MintyPreferenceManager.getInstance(profile);
        // The default is 0f, so these checks hold only once a positive height and weight were
        // saved.
        assertTrue(pm.getFloat("setting_pref", profile.getString(R.string.setting_height), 0f) > 0);
        assertTrue(pm.getFloat("setting_pref", profile.getString(R.string.setting_weight), 0f) > 0);
    }

    @Test
    public void imperialBodyUnitsKeepTheImperialHeightAndWeightTitles() {
        Context app = RuntimeEnvironment.getApplication();
        // Stored before the screen is built, so the body unit is already in place when the screen
        // sets its titles.
        MintyPreferenceManager.getInstance(app).putString("setting_pref", app.getString(R.string.setting_body_unit), "1");

        UserInfoProfileActivity profile = Robolectric.buildActivity(UserInfoProfileActivity.class,
                new Intent(app, UserInfoProfileActivity.class).putExtra("extra_is_setting", true)).setup().get();

        // Expected titles come from the same localized-text lookup by number, so the test does not
        // fix the wording.
        assertEquals(AppUtilKt.getLocalizedText(profile, 537), ((TextView) profile.findViewById(R.id.tvHeightTitle)).getText().toString());
        assertEquals(AppUtilKt.getLocalizedText(profile, 541), ((TextView) profile.findViewById(R.id.tvWeightTitle)).getText().toString());
    }
}
