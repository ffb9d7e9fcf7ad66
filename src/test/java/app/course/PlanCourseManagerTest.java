/*
 * Checks how the plan course manager turns course ids into per-plan indexes and keeps goal
 * distances in shared preferences, which every manager instance reads. tearDown wipes those
 * preferences so a stored goal cannot leak into the next test.
 */
package app.course;

import static org.junit.Assert.assertEquals;


import app.prefs.MintyPreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlanCourseManagerTest {

    @After
    public void tearDown() {
        MintyPreferenceManager.resetAll();
    }

    private PlanCourseManager manager() {
        return new PlanCourseManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void courseIdsBecomeIndexesWithinTheirPlan() {
        PlanCourseManager manager = manager();
        // Plan 1 maps id 3 to 2, plan 2 maps 105 to 4, plan 4 maps 403 to 2, and plan 99 keeps
        // 1005 as is.
        assertEquals(2, manager.adjustCourseId(1, 3));
        assertEquals(4, manager.adjustCourseId(2, 105));
        assertEquals(2, manager.adjustCourseId(4, 403));
        // Below the plan's base the id is kept, as for plans without a base.
        assertEquals(2, manager.adjustCourseId(4, 2));
        assertEquals(1005, manager.adjustCourseId(99, 1005));
    }

    @Test
    public void goalDistanceIsKeptPerPlanKind() {
        PlanCourseManager walking = manager();
        walking.setPlanId(98);
        walking.setGoalDistance(3.5);

        PlanCourseManager running = manager();
        running.setPlanId(1);
        running.setGoalDistance(10.0);

        PlanCourseManager readWalking = manager();
        readWalking.setPlanId(98);
        assertEquals(3.5, readWalking.getGoalDistance(), 1e-9);

        PlanCourseManager readHiking = manager();
        // Plan 96 reads 1.0 rather than the 3.5 stored for plan 98, so those two plans keep
        // separate goals.
        readHiking.setPlanId(96);
        assertEquals(1.0, readHiking.getGoalDistance(), 1e-9);

        PlanCourseManager readRunning = manager();
        readRunning.setPlanId(1);
        assertEquals(10.0, readRunning.getGoalDistance(), 1e-9);
    }
}
