/*
 * Checks RunStatistics' window figures: the speeds worked out from the added distances and times,
 * and which counts reset() clears and which it keeps.
 */
package com.lorrario.rundayfree.ui.app.marathon.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The race abuse check fills one RunStatistics per 30 s window and resets it after each check.
 */
public class RunStatisticsTest {

    @Test
    public void windowSpeedsAreKilometresPerHour() {
        RunStatistics stats = new RunStatistics();
        // Elapsed time is in milliseconds and distance in metres: 1000 m over 300,000 ms is 1 km
        // in five minutes, which is 12 km/h.
        stats.addElapsedTime(300_000);
        stats.addDistance(1000);
        stats.addMovingDistance(125);
        // 125 m moved in 30,000 ms is 0.125 km in one 120th of an hour, which is 15 km/h.
        stats.setMovingTime(30_000);

        assertEquals(12.0, stats.getAverageSpeed(), 1e-4);
        assertEquals(15.0, stats.getMovingSpeed(), 1e-4);
    }

    @Test
    public void resetClearsOnlyTheWindowFigures() {
        RunStatistics stats = new RunStatistics();
        stats.addDistance(500);
        stats.addElapsedTime(30_000);
        stats.incrementRunCount();
        stats.incrementPauseCount();
        stats.addMovingDistance(80);
        stats.addStepCount(90);

        // Moving distance and step count go back to zero, while total distance, run count and
        // pause count are kept.
        stats.reset();

        assertEquals(0, stats.getMovingDistance(), 0);
        assertEquals(0, stats.getStepCount());
        assertEquals(500, stats.getDistance(), 0);
        assertEquals(1, stats.getRunCount());
        assertEquals(1, stats.getPauseCount());
        // Without any reading both heart-rate checks see -1 and are skipped.
        assertEquals(-1, stats.getAverageHeartRate());
        assertEquals(-1, stats.getMaxHeartRate());
    }
}
