/*
 * Holds one running record: a distance label, a running time and a pace, plus a numeric distance
 * that is exposed only through its getter.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class RaceRecordObject {
    /**
     * Text form of the distance, kept apart from the numeric distance field.
     */
    String sDistance;           // 거리
    int runningTime;           // 지속 시간
    double pace;                 // 페이스
    double distance;             // 거리


    public RaceRecordObject(String sDistance, int runningTime, double pace) {
        this.sDistance = sDistance;
        this.runningTime = runningTime;
        this.pace = pace;
    }

    public double getDistance() {
        return distance;
    }


    public double getPace() {
        return pace;
    }

    public int getRunningTime() {
        return runningTime;
    }

    public String getSDistance() {
        return sDistance;
    }

    public void setPace(double pace) {
        this.pace = pace;
    }

    public void setRunningTime(int runningTime) {
        this.runningTime = runningTime;
    }

    public void setSDistance(String sDistance) {
        this.sDistance = sDistance;
    }
}
