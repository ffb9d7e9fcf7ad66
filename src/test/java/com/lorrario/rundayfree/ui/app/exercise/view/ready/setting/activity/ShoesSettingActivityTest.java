/*
 * Drives the shoes settings screen under Robolectric. In the first test a pair is added through
 * the add dialog, picked and unpicked in the list, and the pair in use is read back through
 * ShoesManager. Other tests put a pair straight into the database. One of them signs a runner in
 * and has the ScreenServer rule refuse the shoe-list call. Each test resets the database before it
 * starts, and the after hook resets the database and preferences again, so no pair, setting or
 * session carries into the next test.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.setting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Shoes;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.SignInResponse;
import com.lorrario.rundayfree.common.util.ShoesManager;
import com.lorrario.rundayfree.ui.app.ScreenServer;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

/** The shoes screen of the run settings: a pair added here and picked is the pair the next run records. */
@RunWith(RobolectricTestRunner.class)
public class ShoesSettingActivityTest {

    @Rule
    public final ScreenServer server = new ScreenServer();

    /**
     * Runs after every test whatever it added, so a pair or a distance-unit setting from one test
     * never shows up in the next.
     */
    @After
    public void forgetIt() {
        MintyDatabaseManager.getInstance(RuntimeEnvironment.getApplication()).reset();
        MintyPreferenceManager.resetAll();
    }

    @Test
    public void anAddedPairPickedInTheListIsThePairRunsUse() {
        Application app = RuntimeEnvironment.getApplication();
        MintyDatabaseManager.getInstance(app).reset();
        MintyDatabaseManager.getInstance(app);
        // Distances typed in miles are kept in kilometres.
        MintyPreferenceManager.getInstance(app).putString("setting_pref", app.getString(R.string.setting_distance_unit), "1");
        // setup() takes the activity through create, start and resume, so the list is already
        // built before the test touches it.
        ShoesSettingActivity screen = Robolectric.buildActivity(ShoesSettingActivity.class).setup().get();

        // The add button opens a dialog, and getLatestDialog hands that dialog back so its fields
        // can be filled in.
        screen.findViewById(R.id.btShoesAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etName)).setText("Blue racers");
        ((EditText) dialog.findViewById(R.id.etDistance)).setText("10");
        dialog.findViewById(R.id.btnPositive).performClick();
        // Idling the main looper runs the work the confirm button posted, so the new pair is in
        // the list before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(R.id.lvShoes);
        // The row view is built from the adapter and passed to performItemClick, which calls the
        // list's item listener for position 0 as a tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Shoes used = ShoesManager.getUsedShoes(app);
        assertEquals("Blue racers", used.getName());
        // 10 typed miles at about 1.609 km per mile gives 16.09 km, stored as the pair's base
        // distance; the 0.01 delta allows for rounding.
        assertEquals(16.09, used.getBaseDistance(), 0.01);

        // A second tap on the picked pair leaves runs without shoes.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertNull(ShoesManager.getUsedShoes(app));
    }

    @Test
    public void aPairListsItsTypedDistancePlusTheRunsInIt() {
        Application app = RuntimeEnvironment.getApplication();
        MintyDatabaseManager.getInstance(app).reset();
        // The pair is added with 10 as its typed distance and 2.5 as the distance already run in
        // it, and it belongs to the session's user.
        MintyDatabaseManager.getInstance(app).addObject(new Shoes(AppSession.getInstance(app).getUser(), 7, "pair@1", "2026-01-01 10:00:00", "Road shoes", 10, 2.5));
        ShoesSettingActivity screen = Robolectric.buildActivity(ShoesSettingActivity.class).setup().get();

        ListView list = screen.findViewById(R.id.lvShoes);
        // 10 plus 2.5 is 12.5, which the row shows with two decimals as 12.50.
        assertEquals("12.50", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvShoesDistance)).getText().toString());
    }

    @Test
    @Config(instrumentedPackages = "retrofit2")
    public void aSignedInRunnersPairsShowWhenTheServerCannotListThem() {
        Application app = RuntimeEnvironment.getApplication();
        MintyDatabaseManager.getInstance(app).reset();
        MintyPreferenceManager.getInstance(app).putString("setting_pref", app.getString(R.string.res_key_get), "{\"AesKey\":\"k\",\"AesIV\":\"i\"}");
        // The session is put into the signed-in state before the screen starts, so the screen asks
        // the server for the runner's pairs.
        AppSession.getInstance(app).updateLoginState(BaseActivity.LOGIN_TYPE.LOGIN);
        AppSession.getInstance(app).saveLogin(0, "runner@example.com", "running12", "", "", new SignInResponse());
        MintyDatabaseManager.getInstance(app).addObject(new Shoes(AppSession.getInstance(app).getUser(), 7, "pair@1", "2026-01-01 10:00:00", "Road shoes", 10, 2.5));
        // The shoe-list call gets an answer the screen does not take as a list, so the pair added
        // on the line above has to come from the database.
        server.answers = Map.of("/RundayService/GetShoesList", "{\"Result\":50001}");
        ShoesSettingActivity screen = ScreenServer.start(ShoesSettingActivity.class, new Intent());

        ListView list = screen.findViewById(R.id.lvShoes);
        // Exactly one row, the stored pair, rather than an empty list left behind by the failed
        // call.
        assertEquals(1, list.getAdapter().getCount());
    }
}
