/*
 * Mutable location sample holding position, elevation, speed, a GPS time string, elapsed time,
 * distance and optional sensor counts. Every field is public, and the plain getters and setters
 * around them add no checks. The no-argument constructor starts position and speed at zero, while
 * the full constructor sets seven values and leaves cadence, heart beat and step counts and
 * accuracy at 0.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

public class NetLocationInfo
{
    /**
     * Sets four doubles to 0.0, which Java already gives them; gtime stays null and realTime and
     * distance stay 0.
     */
    public NetLocationInfo()
    {
        lat = 0.0;
        lon = 0.0;
        ele = 0.0;
        speed = 0.0;
    }

    /**
     * Argument order is lat, lon, elevation, speed, GPS time, real time, distance; swapping two of
     * the doubles still compiles, so call sites must keep this order.
     */
    public NetLocationInfo(double latParam, double lonParam, double elevationParam, double speedParam, String gpsTimeParam, int realTimeParam, double distanceParam)
    {
        lat = latParam;
        lon = lonParam;
        ele = elevationParam;
        speed = speedParam;
        gtime = gpsTimeParam;
        realTime = realTimeParam;
        distance = distanceParam;
    }

    public double lat;        //위도
    public double lon;        //경도
    public double ele;        //해발
    public double speed;
    public int cadence;
    public int heartBeatCount; //심박카운트
    public int stepCount;  //걸음수
    public int realTime;
    public double distance;
    /**
     * Null unless set by the full constructor or setGtime.
     */
    public String gtime;
    /**
     * A float, unlike the double measurements, with no constructor parameter, so it is 0 until
     * setAccuracy runs.
     */
    public float accuracy;

    public float getAccuracy() {
        return accuracy;
    }

    public int getCadence() {
        return cadence;
    }

    public double getDistance() {
        return distance;
    }

    public double getEle() {
        return ele;
    }

    public String getGtime() {
        return gtime;
    }

    public int getHeartBeatCount() {
        return heartBeatCount;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getRealTime() {
        return realTime;
    }

    public double getSpeed() {
        return speed;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setEle(double ele) {
        this.ele = ele;
    }

    public void setGtime(String gtime) {
        this.gtime = gtime;
    }

    public void setHeartBeatCount(int heartBeatCount) {
        this.heartBeatCount = heartBeatCount;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setRealTime(int realTime) {
        this.realTime = realTime;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
}
