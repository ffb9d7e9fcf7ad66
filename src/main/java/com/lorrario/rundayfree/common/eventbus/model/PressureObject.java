/*
 * Pressure state for a session: a distance value, the previous and current readings, and rows to
 * restore.
 */
package com.lorrario.rundayfree.common.eventbus.model;

import com.lorrario.rundayfree.common.db.table.Pressure;

import java.util.List;

// 트레이닝 기압 객체
public class PressureObject {
    public double Distance;
    public Pressure beforePressure;
    public Pressure nowPressure;
    public List<Pressure> restoreList;

    //  Constructor
    public PressureObject() {
        // Both readings start as new Pressure objects, but restoreList stays null until
        // setRestoreList is called.
        this.Distance = 0d;
        this.beforePressure = new Pressure();
        this.nowPressure = new Pressure();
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
