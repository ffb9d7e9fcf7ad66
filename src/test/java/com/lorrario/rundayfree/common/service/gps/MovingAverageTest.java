/*
 * Checks MovingAverage: the mean of the values seen so far until the window fills, then a sliding
 * mean over the last N values, and reset emptying the window.
 */
package com.lorrario.rundayfree.common.service.gps;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MovingAverageTest {

    @Test
    public void averagesWhileFillingThenSlidesOverTheOldestValue() {
        MovingAverage average = new MovingAverage(3);
        assertEquals(3f, average.update(3f), 1e-5);
        assertEquals(4.5f, average.update(6f), 1e-5);
        // The value that fills the buffer is averaged over all three.
        assertEquals(6f, average.update(9f), 1e-5);
        // Then the oldest value (3) leaves: 6 + (12 - 3) / 3.
        assertEquals(9f, average.update(12f), 1e-5);
        assertEquals(12f, average.update(15f), 1e-5);
    }

    @Test
    public void resetStartsAFreshWindow() {
        MovingAverage average = new MovingAverage(2);
        average.update(10f);
        average.update(20f);
        // With a window of 2, the value 30 pushes 10 out.
        average.update(30f);
        average.reset();
        assertEquals(4f, average.update(4f), 1e-5);
        // After reset only the new value is in the window: 4 / 1 = 4.
        assertEquals(1, average.count);
    }
}
