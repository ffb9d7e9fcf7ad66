/*
 * Holds the previous, current and an extra Android location fix for a session, plus a list of
 * stored database location rows for restoring.
 */
package com.lorrario.rundayfree.common.eventbus.model;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

// 트레이닝 위치 객체
public class LocationObject {

    @Nullable
    public Location beforeLocation;
    @Nullable
    public Location nowLocation;
    @Nullable
    public Location allLocation;
    public List<com.lorrario.rundayfree.common.db.table.Location> restoreList;

    //  Constructor
    public LocationObject() {
        // restoreList starts empty rather than null, which getRestoreList's NonNull promise relies
        // on; the three fixes stay null until assigned.
        this.restoreList = new ArrayList<>();
    }


    // getter
    @Nullable
    public Location getNowLocation() {
        return nowLocation;
    }

    @NonNull
    public List<com.lorrario.rundayfree.common.db.table.Location> getRestoreList() {
        return restoreList;
    }


    // setter
    public void setRestoreList(@NonNull List<com.lorrario.rundayfree.common.db.table.Location> restoreList) {
        this.restoreList = restoreList;
    }
}
