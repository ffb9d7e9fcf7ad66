/*
 * Holds the location state: a list of stored location rows plus the current, previous and an "all"
 * platform Location, all in public fields. The constructor starts the list empty, so
 * getRestoreList is non-null until something assigns null to the field.
 */
package com.lorrario.rundayfree.event.model;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class LocationObject {
    /**
     * Stores rows of the app's own db Location type, which differs from the
     * android.location.Location type used by the three fields below.
     */
    public List<com.lorrario.rundayfree.db.table.Location> restoreList;
    /**
     * Null until assigned, since the constructor does not set it.
     */
    public @Nullable
    Location nowLocation;
    public @Nullable
    Location beforeLocation;
    public @Nullable
    Location allLocation;

    public LocationObject() {
        restoreList = new ArrayList<>();
    }

    public @Nullable
    Location getNowLocation() {
        return nowLocation;
    }

    public @NonNull
    List<com.lorrario.rundayfree.db.table.Location> getRestoreList() {
        return restoreList;
    }

    public void setRestoreList(@NonNull List<com.lorrario.rundayfree.db.table.Location> restoreList) {
        this.restoreList = restoreList;
    }
}
