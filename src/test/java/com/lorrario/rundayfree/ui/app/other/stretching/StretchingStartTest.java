/*
 * Starts the main screen against a local MockWebServer whose address is handed over through the
 * runday.server system property. It then opens each exercise intro from the training fragment and
 * presses that intro's start button. Every request gets the same small JSON body with an empty
 * plan list, so no fetch the main screen makes is left unanswered. @After clears the property and
 * shuts the server down, so nothing carries over into later tests.
 */
package com.lorrario.rundayfree.ui.app.other.stretching;

import static com.lorrario.rundayfree.ui.app.ScreenServer.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.other.stretching.activity.ExerciseActivity;
import com.lorrario.rundayfree.ui.app.other.stretching.activity.LululemonExerciseActivity;
import com.lorrario.rundayfree.ui.app.training.TrainingFragment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stretching and strength intros of the main screen, each starting its exercise screen. */
@RunWith(RobolectricTestRunner.class)
public class StretchingStartTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointTheServersHere() throws Exception {
        // A single dispatcher answers every path alike, instead of queuing answers one by one, so
        // the number and order of requests don't matter.
        server.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                return new MockResponse().setBody("{\"Result\":30000,\"planList\":[]}");
            }
        });
        server.start();
        // server.url() needs the port that start() binds, so the property can only be set after
        // start().
        System.setProperty("runday.server", server.url("/").toString());
    }

    @After
    public void stopTheServer() throws Exception {
        System.clearProperty("runday.server");
        server.shutdown();
    }

    /**
     * Navigating to an intro may itself record a started activity. The first
     * getNextStartedActivity() drops that intent, or nothing, so the intent returned is the one
     * the start button produced.
     */
    private static Intent startFrom(MainActivity main, int intro) {
        TrainingFragment training = (TrainingFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        training.navigateTo(intro);
        settle();
        shadowOf(main).getNextStartedActivity();
        training.requireView().findViewById(R.id.exercise_start_bt).performClick();
        settle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachIntroStartsItsExerciseScreenInItsMode() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        settle();

        Intent stretching = startFrom(main, R.id.navigationLululemon);
        assertEquals(LululemonExerciseActivity.class.getName(), stretching.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, stretching.getIntExtra("menu_key", -1));

        Intent strength = startFrom(main, R.id.navigationWeight);
        assertEquals(ExerciseActivity.class.getName(), strength.getComponent().getClassName());
        assertEquals(1, strength.getIntExtra("menu_key", -1));
    }
}
