/*
 * Checks the user's rank among replayed runners. Each runner's distance at an elapsed time is
 * interpolated between its 10 s samples, and a runner past its last sample keeps its finish
 * distance and time. The user's distance, given in kilometres, is ranked by distance, then time.
 * updateRanking reports through a listener only for the update that crosses an interval.
 */
package app.ranking;

import static org.junit.Assert.assertEquals;


import app.model.ExerciseStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal marathon's rank against replayed records (samples every 10 s, in metres). */
@RunWith(RobolectricTestRunner.class)
public class RankCalculatorTest {

    /**
     * setPace receives the finish time in seconds, which the ranking uses as that runner's time
     * once finished; samples are metres at each 10 s mark.
     */
    private static ExerciseStats runner(int id, double finishSeconds, double finishMetres, Double... samples) {
        ExerciseStats stats = new ExerciseStats(id, 60);
        stats.setPace(finishSeconds);
        stats.setDistance(finishMetres);
        stats.setSamples(new ArrayList<>(Arrays.asList(samples)));
        return stats;
    }

    /**
     * Runner 1 adds 40 m every 10 s up to 400 m. Runner 2 has only two samples and finishes at 20
     * s with 90 m, so by 25 s it has stopped.
     */
    private final ArrayList<ExerciseStats> runners = new ArrayList<>(Arrays.asList(
            runner(1, 100, 400, 40.0, 80.0, 120.0, 160.0, 200.0, 240.0, 280.0, 320.0, 360.0, 400.0),
            runner(2, 20, 90, 50.0, 90.0)));

    @Test
    public void ranksByInterpolatedDistanceThenTimeWithFinishedRunnersKept() {
        RankCalculator calculator = new RankCalculator(runners, 10);

        // At 25 s runner 1 is at 80 + 40 * 0.5 = 100 m; runner 2 finished with 90 m.
        assertEquals(1, calculator.computeRanking(0.101, 25000));
        // 0.095 km is 95 m, which is behind runner 1's 100 m and ahead of runner 2's 90 m, so the
        // user is second.
        assertEquals(2, calculator.computeRanking(0.095, 25000));
        assertEquals(3, calculator.computeRanking(0.089, 25000));
        // A full tie with a runner goes to the user.
        assertEquals(1, calculator.computeRanking(0.100, 25000));
        // Equal distance: the finished runner's shorter time wins.
        assertEquals(3, calculator.computeRanking(0.090, 25000));
    }

    @Test
    public void updatesTheListenerOncePerIntervalWithTheRunnersInRankOrder() {
        RankCalculator calculator = new RankCalculator(runners, 10);
        List<Integer> ranks = new ArrayList<>();
        List<List<Integer>> orders = new ArrayList<>();
        calculator.setListener((rank, order) -> {
            ranks.add(rank);
            orders.add(order);
        });

        calculator.updateRanking(0.5, 9000);
        // At 12 s each runner counts its 10 s sample: runner 1 40 m, runner 2 50 m.
        calculator.updateRanking(0.045, 12000);
        calculator.updateRanking(0.5, 15000);

        assertEquals(Arrays.asList(2), ranks);
        // The order holds runner ids, with -1 for the user. At 12 s the user's 45 m sits between
        // runner 2's 50 m and runner 1's 40 m. The updates at 9 s and 15 s add nothing.
        assertEquals(Arrays.asList(2, -1, 1), orders.get(0));
    }
}
