/*
 * Checks a one-dimensional location Kalman filter and its Matrix helper. A steady track is
 * followed to within 0.001, a single jump is pulled toward the earlier estimate, and approxEquals
 * must compare every entry of two matrices.
 */
package app.tracking.kalman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationKalmanFilterTest {

    @Test
    public void followsSteadyMotion() {
        // Seeded at 12 moving 2 per step; the measurements go on the same way.
        LocationKalmanFilter filter = new LocationKalmanFilter(RuntimeEnvironment.getApplication(), 10, 12);
        double last = 0;
        for (int step = 1; step <= 5; step++) {
            last = filter.filter(12 + 2 * step, 1);
            assertEquals(12 + 2 * step, last, 1e-3);
        }
    }

    @Test
    public void smoothsASingleOutlier() {
        LocationKalmanFilter filter = new LocationKalmanFilter(RuntimeEnvironment.getApplication(), 37.5, 37.5);
        filter.filter(37.5, 1);
        double jumped = filter.filter(37.6, 1);
        // The output falls strictly between the old and new readings, so the jump is damped but
        // not ignored.
        assertTrue(jumped > 37.5 && jumped < 37.6);
    }

    @Test
    public void comparesEveryEntryIncludingTheFirstRowAndColumn() {
        Matrix identity = Matrix.identity(2);
        assertTrue(identity.approxEquals(Matrix.identity(2)));
        // The two mismatches sit at (0,0) and (0,1), so a comparison that skipped the first row or
        // column would pass them.
        assertFalse(identity.approxEquals(new Matrix(new double[][]{{5, 0}, {0, 1}})));
        assertFalse(identity.approxEquals(new Matrix(new double[][]{{1, 3}, {0, 1}})));
    }
}
