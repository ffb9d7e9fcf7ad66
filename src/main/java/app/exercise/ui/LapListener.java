/*
 * Callback contract for lap and section position as a sequence out of a total, plus split elapsed
 * milliseconds.
 */
package app.exercise.ui;

/**
 *  Carries lap progress updates.
 */
public interface LapListener {

    void onLapChanged(int sequence, int total);
    void onSectionChanged(int sequence, int total);
    void onSplitTimeChanged(long elapsedMilliSecond);
}
