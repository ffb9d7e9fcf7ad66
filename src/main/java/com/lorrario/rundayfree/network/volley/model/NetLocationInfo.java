/*
 * Holds one location sample: latitude, longitude, elevation, speed, a time string, an integer
 * time, accuracy and distance. Every field is public, so callers can write it directly without
 * going through the setters.
 */
package com.lorrario.rundayfree.network.volley.model;

public class NetLocationInfo {
	/**
	 * Latitude, longitude, elevation and speed start at 0.0, the same as Java's default, so a
	 * sample built with the no-argument constructor reads as 0.0 until each is set.
	 */
	public double lat = 0.0;
	public double lon = 0.0;
	public double ele = 0.0;
	public double speed = 0.0;
	public String gtime;
	public int realTime;
	public float accuracy;
	public double distance;

	public float getAccuracy() {
		return accuracy;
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

	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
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

	/**
	 * Sets every field except accuracy, which stays 0 until setAccuracy is called or the field is
	 * written directly.
	 */
	public NetLocationInfo(double lat, double lon, double ele, double speed,
						   String gtime, int realTime, double distance) {
		super();
		this.lat = lat;
		this.lon = lon;
		this.ele = ele;
		this.speed = speed;
		this.gtime = gtime;
		this.realTime = realTime;
		this.distance = distance;
	}

	/**
	 * Leaves numbers at zero and gtime null; fields are filled afterwards through setters or
	 * direct writes.
	 */
	public NetLocationInfo() {

	}
}
