/*
 * Immutable value for one row of a record's split table. The constructor sets all five values once
 * and the getters only read them back, with no conversion or rounding, so callers must already
 * agree on the units the class comment names.
 */
package records;

/**
 * One split of a record: the distance mark reached (km or mile, metres for stairs), the cumulative
 * time in milliseconds, the pace of the split, its difference from the previous split, and the
 * floor reached (-1 when the split has no floor).
 */
public class SplitRecord {
    private final double distance;
    private final double elapsedTime;
    private final double pace;
    private final double gap;
    private final int stair;

    public SplitRecord(double distance, double elapsedTime, double pace, double gap, int stair) {
        this.distance = distance;
        this.elapsedTime = elapsedTime;
        this.pace = pace;
        this.gap = gap;
        this.stair = stair;
    }

    public double getDistance() {
        return distance;
    }

    public double getElapsedTime() {
        return elapsedTime;
    }

    public double getPace() {
        return pace;
    }

    public double getGap() {
        return gap;
    }

    public int getStair() {
        return stair;
    }
}
