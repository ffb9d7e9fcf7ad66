/*
 * Stores one recorded position sample of a workout as an ORMLite row. Each row carries
 * coordinates, altitude, speed, bearing, time, step and heart data, plus a free-form location
 * string. Each sample points to its Exercise through a foreign field on the Exercise id column.
 * Reading a Location therefore also loads that Exercise, which in turn auto-refreshes its User.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

public class Location extends BaseTable {
    /**
     * The foreign column matches Exercise's inherited id. foreignAutoRefresh makes ORMLite fetch
     * the whole Exercise row for every Location read, which adds a lookup per sample.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "id")
    private Exercise exercise;

    /**
     * A free-form string that the accessors expose as getLocation and setLocation rather than
     * under its own field name.
     */
    @DatabaseField
    private String allLoc;

    @DatabaseField
    private double longitude;
    /**
     * The field name, with its doubled t, is also the database column name, so queries must spell
     * it this way.
     */
    @DatabaseField
    private double lattitude;
    @DatabaseField
    private double altitude;

    /**
     * speed and bearing are floats while coordinates and altitude are doubles, so values copied
     * from a double source lose precision here.
     */
    @DatabaseField
    private float speed;
    @DatabaseField
    private float bearing;
    @DatabaseField
    private long time;

    /**
     * realExerciseTime and realDistance are stored beside the raw time, and toString prints all
     * three.
     */
    @DatabaseField
    private long realExerciseTime;
    @DatabaseField
    private double realDistance;

    @DatabaseField
    private double footStepSpeed;

    @DatabaseField
    private int cadence;
    @DatabaseField
    private int heartBeatCount;
    
    /**
     * Explicitly 0, the same value Java would give it, so rows that never set a step count store
     * 0.
     */
    @DatabaseField
    private int stepCount = 0;
    /**
     * An int, so any fractional accuracy value a caller converts to it is truncated before
     * storage.
     */
    @DatabaseField
    private int accuracy;

    public int getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public int getCadence() {
        return cadence;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public double getFootStepSpeed() {
        return footStepSpeed;
    }

    public int getHeartBeatCount() {
        return heartBeatCount;
    }

    public double getLattitude() {
        return lattitude;
    }

    /**
     * Returns allLoc, which stays null until setLocation is called or a row with a value is
     * loaded.
     */
    public String getLocation() {
        return allLoc;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRealDistance() {
        return realDistance;
    }

    public long getRealExerciseTime() {
        return realExerciseTime;
    }

    public float getSpeed() {
        return speed;
    }

    public int getStepCount() {
        return stepCount;
    }

    public long getTime() {
        return time;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public void setFootStepSpeed(double footStepSpeed) {
        this.footStepSpeed = footStepSpeed;
    }

    public void setHeartBeatCount(int heartBeatCount) {
        this.heartBeatCount = heartBeatCount;
    }

    public void setLattitude(double lattitude) {
        this.lattitude = lattitude;
    }

    public void setLocation(String location) {
        this.allLoc = location;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRealDistance(double realDistance) {
        this.realDistance = realDistance;
    }

    public void setRealExerciseTime(long realExerciseTime) {
        this.realExerciseTime = realExerciseTime;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Prints seven fields on one line, starting with a newline so consecutive samples joined into
     * one string each begin on their own line. Cadence, steps, accuracy, bearing and the Exercise
     * are left out, so printing a sample never recurses into Exercise.toString.
     */
    @Override
    public String toString() {
        String longitude = "longitude : " + this.longitude;
        String latitude = "lattitude : " + this.lattitude;
        String altitude = "altitude : " + this.altitude;
        String speed = "speed : " + this.speed;
        String time = "time : " + this.time;
        String realExerciseTime = "realExerciseTime : " + this.realExerciseTime;
        String realDistance = "realDistance : " + this.realDistance;

        return "\n" + longitude + " , " + latitude + " , " + altitude + " , " + speed + " , " + time + " , " + realExerciseTime + " , " + realDistance;
    }
}
