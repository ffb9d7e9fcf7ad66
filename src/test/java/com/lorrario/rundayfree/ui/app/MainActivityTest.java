/*
 * Drives the main screen under Robolectric. It must open on the training fragment in the
 * container, and the lobby button must raise a dialog without replacing that fragment. Back from
 * each of four tabs must land on the plan destination inside the training fragment's nested
 * navigation host.
 */
package com.lorrario.rundayfree.ui.app;

import static com.lorrario.rundayfree.ui.app.ScreenServer.settle;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.plan.PlanFragment;
import com.lorrario.rundayfree.ui.app.training.TrainingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensOnTrainingAndKeepsTheLobbyClosedWhileTheServiceIsOff() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TrainingFragment);

        // The click must only show a dialog, so both the dialog and the unchanged container
        // fragment are checked.
        main.findViewById(R.id.btnLobby).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof TrainingFragment);
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void backOnEachTabReturnsToThePlan() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        for (int tab : new int[] {R.id.navigationRecord, R.id.navigationChallenge, R.id.navigationCrew, R.id.navigationWeight}) {
            main.onMenuClick(tab);
            // settle runs the main looper while the tab's navigation and any network calls it
            // starts are still going, so back acts on the settled tab.
            settle();
            main.getOnBackPressedDispatcher().onBackPressed();
            settle();
            Fragment training = main.getSupportFragmentManager().findFragmentById(R.id.container);
            // The plan is two hosts down. The container holds the training fragment, whose
            // navFragmentMain child shows the current destination as its primary navigation
            // fragment.
            Fragment shown = training.getChildFragmentManager().findFragmentById(R.id.navFragmentMain).getChildFragmentManager().getPrimaryNavigationFragment();
            assertTrue(tab + " went back to " + shown, shown instanceof PlanFragment);
        }
    }
}
