/*
 * Read-only holder of a pace value and a number from a race result.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.data;

//스마트 코스 대회 기록 결과
public class SmartPlanMarathonResultObject
{
    private double myPace;
    private int number;

    public double getMyPace() { return myPace; }
    public int getNumber() { return number; }
}
