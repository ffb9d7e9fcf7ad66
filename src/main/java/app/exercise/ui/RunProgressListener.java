/*
 * Callback contract for live run metrics, with the unit in each parameter name: milliseconds,
 * meters, km/h, pace seconds, kcal, cadence and stairs.
 */
package app.exercise.ui;

/** Carries running progress updates. */
public interface RunProgressListener {
    void onTimeChanged(long elapsedMilliSecond);
    void onDistanceChanged(double distanceMeter);
    void onSpeedChanged(double velocityKmh);
    void onPaceChanged(double paceSec);
    void onCalorieChanged(double calorieKcal);
    void onCadenceChanged(int bpm);
    void onFloorChanged(int stair);
}
