/*
 * Starts the main activity under Robolectric, takes the training fragment it places in its
 * container, selects the record tab on that fragment's bottom bar and checks that the nested
 * navigation host now shows a RecordFragment. After each test the database and preferences, which
 * are held in statics, are reset so the next test starts empty.
 */
package com.lorrario.rundayfree.ui.app.training;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.plan.model.MainEnum.MenuEnum;
import com.lorrario.rundayfree.ui.app.record.RecordFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.MintyPreferenceManager;

/** The training screen's bottom bar: a tab opens its screen in the training screen's frame. */
@RunWith(RobolectricTestRunner.class)
public class TrainingFragmentTest {

    @After
    public void forgetIt() {
        MintyDatabaseManager.getInstance(RuntimeEnvironment.getApplication()).reset();
        MintyPreferenceManager.resetAll();
    }

    @Test
    public void theRecordTabShowsTheRecords() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TrainingFragment training = (TrainingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);

        BottomNavigationView bar = training.requireView().findViewById(R.id.navMainView);
        bar.setSelectedItemId(MenuEnum.RECORD.layout);
        // Runs the fragment work that the tab selection queued on the main looper, so the frame
        // holds the new screen before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment frame = training.getChildFragmentManager().findFragmentById(R.id.navFragmentMain);
        // The frame is itself a host fragment, and its own child manager holds the visible screen
        // as the primary navigation fragment, so two levels of child managers are walked.
        Fragment shown = frame.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof RecordFragment);
    }
}
