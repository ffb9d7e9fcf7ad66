/*
 * Holds a distance, a running time and a total pace as received. The pace is not derived from the
 * other two here, so the three values may disagree.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.smartplan;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResPeldeDexGetMyPace extends BaseResponse
{
    private double distance;
    private int runningTime;
    private double totalPace;

    public double getDistance()
    {
        return distance;
    }

    public int getRunningTime()
    {
        return runningTime;
    }

    public double getTotalPace()
    {
        return totalPace;
    }
}
