/*
 * Builds an ExerciseRecorder on a Robolectric activity and its session and records one watch run
 * through createExercise. It then reads the run back from MintyDatabaseManager to check its stored
 * fields. It also checks that the session user's total distance grew by exactly the run's
 * distance.
 */
package watch.sync;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lorrario.rundayfree.common.db.MintyDatabaseManager;
import com.lorrario.rundayfree.common.db.table.Exercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import app.prefs.AppSession;

/** A run read from a watch: saved as a finished free run of that watch, and added to the user's totals. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRecorderTest {

    @Test
    public void watchRunIsSavedAndCountedInTheTotals() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppSession session = AppSession.getInstance(activity);
        // Read first, so the final check is relative to whatever total the session already holds.
        double distanceBefore = session.getUser().getTotalDistance();

        Exercise run = new ExerciseRecorder(activity, session).createExercise("GARMIN", false, 310, 5.2, 0, 6.1, 1_900_000L,
                new Date(1_700_000_000_000L), new Date(1_700_001_900_000L), 170, 182, 150, 171, 5400);

        Exercise saved = MintyDatabaseManager.getInstance(activity).getExercise(run.getId());
        assertEquals(9001, saved.getCourseIndex());
        assertEquals(99, saved.getPlanId());
        assertEquals(5.2, saved.getDistance(), 1e-9);
        // Expects the earlier total plus 5.2 km, compared within 1e-9 because the values are
        // floating-point sums.
        assertEquals(distanceBefore + 5.2, session.getUser().getTotalDistance(), 1e-9);
        // A watch none of the three: the course index marks it as unknown.
        assertEquals(1001, new ExerciseRecorder(activity, session).createExercise("POLAR", true, 0, 1, 0, 6, 1000L,
                new Date(), new Date(), 0, 0, 0, 0, 0).getCourseIndex());
    }
}
