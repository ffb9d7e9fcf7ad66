/*
 * Pressure state made up of a distance, the previous and current Pressure readings, and a restore
 * list. The constructor zeroes the distance and creates two fresh Pressure objects, so both
 * readings start non-null, while restoreList stays null until setRestoreList is called.
 */
package com.lorrario.rundayfree.event.model;

import com.lorrario.rundayfree.db.table.Pressure;

import java.util.List;

public class PressureObject {
    public double Distance;
    public Pressure beforePressure;
    public Pressure nowPressure;
    public List<Pressure> restoreList;

    public PressureObject() {
        Distance = 0;
        beforePressure = new Pressure();
        nowPressure = new Pressure();
    }

    public double getDistance() {
        return Distance;
    }

    public Pressure getNowPressure() {
        return nowPressure;
    }

    public void setRestoreList(List<Pressure> restoreList) {
        this.restoreList = restoreList;
    }
}
