/*
 * Checks PaceCalculator against a table of ten levels with paces 300 to 390. pickPaceTargets gives
 * high, middle and low targets, each the average of a band's level and the level below, kept
 * inside the table. estimateAdjustedPace is expected to add the graph entry for the distance run
 * to the pace and scale the sum by the factor of the calibration row that distance falls in.
 * parseMatrix reads the calibration rows from JSON text.
 */
package pace.calc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrario.rundayfree.common.json.model.level.UserLevel;
import com.lorrario.rundayfree.common.json.model.pmarathon.Difficulty;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.UserLevelType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The personal marathon's opponents: their target paces by level band and their paces along the course. */
public class PaceCalculatorTest {

    /** Levels 1..10 with paces 300, 310, ... 390. */
    private static final List<UserLevel> LEVELS = new Gson().fromJson(
            "[{\"User_PaceMin\":300},{\"User_PaceMin\":310},{\"User_PaceMin\":320},{\"User_PaceMin\":330},{\"User_PaceMin\":340},"
                    + "{\"User_PaceMin\":350},{\"User_PaceMin\":360},{\"User_PaceMin\":370},{\"User_PaceMin\":380},{\"User_PaceMin\":390}]",
            new TypeToken<List<UserLevel>>() { }.getType());

    /**
     * Only LowRange and HighRange vary, as offsets from the level, so bands(-1, 1) at level 5
     * picks levels 4 and 6, while the middle offsets of 0 keep level 5.
     */
    private static Difficulty bands(int low, int high) {
        return new Gson().fromJson("{\"LowRange\":" + low + ",\"MiddleRange_Min\":0,\"MiddleRange_Max\":0,\"HighRange\":" + high
                + ",\"Pickup_Value\":[1,1,1]}", Difficulty.class);
    }

    @Test
    public void targetsAverageALevelWithTheOneBelowAndStayInsideTheTable() {
        // Level 5: high picks level 6, middle level 5, low level 4, each averaged with the level below.
        assertEquals(Arrays.asList(345, 335, 325), PaceCalculator.pickPaceTargets(5, UserLevelType.DEFAULT, LEVELS, bands(-1, 1)));
        // Level 1 has no level below: its own pace is used; the top band is capped at the last level.
        assertEquals(Arrays.asList(305, 300, 300), PaceCalculator.pickPaceTargets(1, UserLevelType.DEFAULT, LEVELS, bands(-1, 1)));
        // Level 10 with offset +3 would be level 13; it is capped at 10, so (390 + 380) / 2 = 385.
        assertEquals(385, (int) PaceCalculator.pickPaceTargets(10, UserLevelType.DEFAULT, LEVELS, bands(-1, 3)).get(0));
    }

    @Test
    public void courseGraphEntryAndCalibrationRowFollowTheDistanceRun() {
        double[][] calibration = PaceCalculator.parseMatrix("[[1.0, 1.0],[2.0,2.0]]");
        // Index 1 is the second bracket read as doubles; a delta of 0 asks for exact values.
        assertArrayEquals(new double[]{2.0, 2.0}, calibration[1], 0);

        List<Double> graph = new ArrayList<>();
        // Ten entries, 0, 10, … 90, one for each tenth of the course.
        for (int i = 0; i < 10; i++) graph.add(i * 10.0);
        // 3,500 m of 10 km falls in the 4th of 10 graph entries and in the first half of the calibration rows.
        assertEquals(330.0, PaceCalculator.estimateAdjustedPace(300, 3500, 10000, graph, calibration), 1e-9);
        // 7,500 m lands on entry index 7, holding 70, and in the second half, so row 1's factor 2
        // applies: (300 + 70) × 2 = 740.
        assertEquals(2 * 370.0, PaceCalculator.estimateAdjustedPace(300, 7500, 10000, graph, calibration), 1e-9);
    }

    @Test
    public void lastGraphEntryUsesTheLastCalibrationRowWhenTheRowsDoNotDivideTheGraph() {
        // Ten graph entries over three rows do not divide evenly; the expected value shows the
        // last entry taking the last row's factor 3: (300 + 90) × 3 = 1170.
        double[][] calibration = PaceCalculator.parseMatrix("[[1.0, 1.0],[2.0,2.0],[3.0,3.0]]");
        List<Double> graph = new ArrayList<>();
        for (int i = 0; i < 10; i++) graph.add(i * 10.0);
        // 9,500 m of 10 km is the last of 10 graph entries, which falls in the last of 3 calibration rows.
        assertEquals(3 * 390.0, PaceCalculator.estimateAdjustedPace(300, 9500, 10000, graph, calibration), 1e-9);
    }
}
