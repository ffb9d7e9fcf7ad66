/*
 * Holds one race record: a distance label as text, a numeric distance, a running time and a pace.
 * The constructor sets the label, time and pace, and setters can overwrite each of those three
 * afterwards.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class RaceRecordObject
{
    String sDistance;
    double distance;
    int runningTime;
    double pace;

    /**
     * The numeric distance is not a constructor parameter and has no setter.
     */
    public RaceRecordObject(String sDistance, int runningTime, double pace)
    {
        this.sDistance = sDistance;
        this.runningTime = runningTime;
        this.pace = pace;
    }

    public void setSDistance(String sDistance) { this.sDistance = sDistance; }

    public void setRunningTime(int runningTime) { this.runningTime = runningTime; }

    public void setPace(double pace) { this.pace = pace; }

    public String getSDistance() { return sDistance; }

    public double getDistance() { return distance; }

    public int getRunningTime() { return runningTime; }

    public double getPace() { return pace; }
}
