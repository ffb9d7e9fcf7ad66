/*
 * Checks where a tap on the ongoing run notification leads. The notifier is a singleton, and
 * setExercise or setExerciseAndRoom changes its target. Each getRunningNotification builds a
 * content intent from the current state, which the test reads back through the Robolectric shadow
 * of the PendingIntent.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.FreeRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.StepUpRunningActivity;
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ongoing run notification: a tap goes back to the running screen of the plan, or to the room. */
@RunWith(RobolectricTestRunner.class)
public class RunningNotifierTest {

    /**
     * Returns the intent that Robolectric saved inside the notification's content PendingIntent.
     */
    private static Intent tapOf(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void tapReturnsToTheRunningScreenOfThePlanOrTheRoom() {
        RunningNotifier notifier = RunningNotifier.getInstance(RuntimeEnvironment.getApplication());

        notifier.setExercise(42, 3);
        Intent tap = tapOf(notifier.getRunningNotification());
        assertEquals(MarathonRunningActivity.class.getName(), tap.getComponent().getClassName());
        // The restore extra and the single-top flag are expected on the tap, so a running screen
        // already at the top is reused rather than stacked again.
        assertTrue(tap.getBooleanExtra("restore", false));
        assertTrue((tap.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);

        notifier.setExercise(18, 0);
        assertEquals(StepUpRunningActivity.class.getName(), tapOf(notifier.getRunningNotification()).getComponent().getClassName());
        notifier.setExercise(97, 0);
        assertEquals(FreeRunningActivity.class.getName(), tapOf(notifier.getRunningNotification()).getComponent().getClassName());
        // A plan with no screen of its own runs in the plain running screen.
        notifier.setExercise(1, 0);
        assertEquals(RunningActivity.class.getName(), tapOf(notifier.getRunningNotification()).getComponent().getClassName());
        // In a room the room screen wins over the plan.
        notifier.setExerciseAndRoom(42, 3, true);
        assertEquals(RoomActivity.class.getName(), tapOf(notifier.getRunningNotification()).getComponent().getClassName());
    }
}
