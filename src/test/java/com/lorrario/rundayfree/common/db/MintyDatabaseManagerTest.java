/*
 * Checks the app's database manager under Robolectric. Each test starts from a reset store, saves
 * Exercise rows through saveRun or addObject, and reads them back through the manager's queries.
 * The first test links three Location points to one run and looks them up by exercise and by user.
 * The second shows how plan id, the finished flag and the start time place runs in record lists
 * and in date-ranged month lists. The third checks the one-row distance total.
 */
package com.lorrario.rundayfree.common.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.lorrario.rundayfree.common.db.table.Exercise;
import com.lorrario.rundayfree.common.db.table.Location;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

/** Saving a run with its track and reading the record lists back, as the run and record screens do. */
@RunWith(RobolectricTestRunner.class)
public class MintyDatabaseManagerTest {

    private Context context;
    private MintyDatabaseManager db;

    @Before
    public void openThisTestsDatabase() {
        context = RuntimeEnvironment.getApplication();
        // Reset runs before the instance the tests keep is taken, so the exact counts asserted
        // below do not depend on what earlier tests saved.
        MintyDatabaseManager.getInstance(context).reset();
        db = MintyDatabaseManager.getInstance(context);
    }

    @After
    public void forgetIt() {
        db.reset();
        // Preferences are cleared as well, so values one test writes do not carry into the next.
        MintyPreferenceManager.resetAll();
    }

    /**
     * Saves a run for the session's user with the given plan id, finished flag and start time in
     * epoch milliseconds, and returns the same object, whose id the later lookups read.
     */
    private Exercise saveRun(int planId, boolean complete, long start) {
        Exercise exercise = new Exercise();
        exercise.setUser(AppSession.getInstance(context).getUser());
        exercise.setPlanId(planId);
        exercise.setCompleteExercise(complete);
        exercise.setStartTime(new Date(start));
        db.addObject(exercise);
        return exercise;
    }

    @Test
    public void aRunIsSavedWithItsTrackAndReadBack() {
        Exercise exercise = saveRun(1, true, 1_000_000L);
        List<Location> track = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Location point = new Location();
            point.setExercise(exercise);
            // Latitude rises by 0.001 per point, so the third point (i = 2) has 37.5 + 0.002 =
            // 37.502, the value the last-location query must return.
            point.setLattitude(37.5 + i * 0.001);
            point.setLongitude(127.0);
            point.setTime(1_000_000L + i * 1000);
            track.add(point);
        }
        db.addLocationList(track);

        List<Location> read = db.getAllLocationExerciseID(exercise.getId());
        assertEquals(3, read.size());
        assertEquals(37.502, db.getLastLocationExerciseID(exercise).getLattitude(), 1e-9);
        assertEquals(exercise.getId(), read.get(0).getExercise().getId());
        assertEquals(1, db.getExercise(exercise.getId()).getPlanId());
        // The user lookup is keyed by the user's id, and the one run saved here is its only match.
        assertEquals(1, db.getAllObjectExercise(exercise.getUser().getUserId()).size());
    }

    /**
     * A sorted set makes the assertions ignore row order and repeated plan ids.
     */
    private static Set<Integer> plans(List<Exercise> records) {
        Set<Integer> plans = new TreeSet<>();
        for (Exercise record : records) plans.add(record.getPlanId());
        return plans;
    }

    @Test
    public void recordListsSplitByPlanKindAndMonthListsKeepFinishedRunsInRange() {
        saveRun(1, true, 5_000L);     // ordinary plan
        saveRun(15, true, 5_000L);    // list A
        saveRun(18, true, 5_000L);    // list B (stairs)
        saveRun(96, true, 5_000L);    // marathon list
        saveRun(2, false, 5_000L);    // not finished
        saveRun(3, true, 50_000L);    // outside the month below

        // Record lists ignore the finished flag and the start time. Kind 2 holds plans 1, 2 and 3,
        // kind 3 holds 15 and 96, kind 4 holds 18, and kind 0 returns all six rows.
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3)), plans(db.getRecordObject(new Exercise(), 2)));
        assertEquals(new TreeSet<>(Arrays.asList(15, 96)), plans(db.getRecordObject(new Exercise(), 3)));
        assertEquals(new TreeSet<>(Arrays.asList(18)), plans(db.getRecordObject(new Exercise(), 4)));
        assertEquals(6, db.getRecordObject(new Exercise(), 0).size());

        // The range from 0 to 10 000 ms covers the 5 000 ms start but not the 50 000 ms one.
        Date from = new Date(0), to = new Date(10_000L);
        // Unlike the record lists, month lists drop the unfinished plan 2 and plan 3, which starts
        // outside the range. Kind 1 keeps every finished run in range across all plan kinds.
        assertEquals(new TreeSet<>(Arrays.asList(1)), plans(db.getAllObjectMonth(new Exercise(), from, to, 2)));
        assertEquals(new TreeSet<>(Arrays.asList(15, 96)), plans(db.getAllObjectMonth(new Exercise(), from, to, 3)));
        assertEquals(new TreeSet<>(Arrays.asList(1, 15, 18, 96)), plans(db.getAllObjectMonth(new Exercise(), from, to, 1)));
    }

    @Test
    public void totalDistanceSumsEveryRun() {
        // Even with no runs saved, the query returns one row, with distance 0.
        assertEquals(0, db.getAllObjectDistance(new Exercise()).get(0).getDistance(), 0);
        for (double km : new double[] {1.5, 2.25}) {
            Exercise run = new Exercise();
            run.setUser(AppSession.getInstance(context).getUser());
            run.setDistance(km);
            db.addObject(run);
        }
        List<Exercise> total = db.getAllObjectDistance(new Exercise());
        assertEquals(1, total.size());
        // 1.5 + 2.25 = 3.75, summed into that single row.
        assertEquals(3.75, total.get(0).getDistance(), 1e-9);
    }
}
