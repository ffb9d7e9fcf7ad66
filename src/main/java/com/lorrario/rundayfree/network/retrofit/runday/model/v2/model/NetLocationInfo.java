/*
 * A mutable location sample: position, elevation, speed, a time string, an int time value,
 * distance, accuracy, cadence, step count and heartbeat count. Every field is public and also has
 * a getter and a setter, so both ways of access touch the same state. The full constructor sets
 * seven fields; stepCount, accuracy, cadence and heartBeatCount stay at Java's default zero until
 * set.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.v2.model;

public class NetLocationInfo {

    public NetLocationInfo(double lat, double lon, double ele, double speed, String gtime, int realTime, double distance)
    {
        this.lat = lat;
        this.lon = lon;
        this.ele = ele;
        this.speed = speed;
        this.gtime = gtime;
        this.realTime = realTime;
        this.distance = distance;
    }

    /**
     * Sets position, elevation and speed to 0.0. gtime stays null and the int and float fields
     * stay 0, so a fresh sample has no time string.
     */
    public NetLocationInfo()
    {
        lat = 0.0;
        lon = 0.0;
        ele = 0.0;
        speed = 0.0;
    }

    public double lat;
    public double lon;
    public double ele;
    public double speed;
    /**
     * Kept as text and passed through as is; nothing here parses it.
     */
    public String gtime;
    /**
     * An int time value held apart from gtime; this class never derives one from the other.
     */
    public int realTime;
    public int stepCount;
    public double distance;
    public float accuracy;
    public int cadence;
    public int heartBeatCount;

    public float getAccuracy() {
        return accuracy;
    }

    public int getCadence(){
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
