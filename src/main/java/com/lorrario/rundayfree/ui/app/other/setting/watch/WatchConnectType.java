/*
 * Maps watch-service strings and course ids to connection types, with lookups in both directions
 * that fall back to UNKNOWN, and groups the four third-party services.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum WatchConnectType {

    UNKNOWN("", -1),
    WEAROS("WATCHAPP", -1),
    GARMIN("GARMIN", 9001),
    SAMSUNG("SAMSUNG", 9002),
    APPLE("APPLE", 9003),
    FITBIT("FITBIT", 9004);

    /**
     * Service string matched by getType(String), separate from Enum.name(), e.g. WEAROS holds
     * "WATCHAPP".
     */
    public final String name;
    public final int courseId;

    WatchConnectType(String name, int courseId) {
        this.name = name;
        this.courseId = courseId;
    }

    /**
     * Exact, case-sensitive match in declaration order, so null or "garmin" gives UNKNOWN.
     */
    public static WatchConnectType getType(String name) {
        WatchConnectType type = WatchConnectType.UNKNOWN;

        WatchConnectType[] types = WatchConnectType.values();
        for (WatchConnectType val : types) {
            if (val.name.equals(name)) {
                type = val;
                break;
            }
        }

        return type;
    }

    /**
     * WEAROS and UNKNOWN are left out, so isOtherWatchType is false for them and for null.
     */
    private static final Set<WatchConnectType> otherWatchTypes = new HashSet<>(Arrays.asList(SAMSUNG, GARMIN, FITBIT, APPLE));

    public static boolean isOtherWatchType(WatchConnectType watchType) {
        return otherWatchTypes.contains(watchType);
    }

    /**
     * First match wins: UNKNOWN and WEAROS share -1 and UNKNOWN comes first, so getType(-1) never
     * returns WEAROS.
     */
    public static WatchConnectType getType(int courseId) {
        WatchConnectType type = WatchConnectType.UNKNOWN;

        WatchConnectType[] types = WatchConnectType.values();
        for (WatchConnectType val : types) {
            if (val.courseId == courseId) {
                type = val;
                break;
            }
        }

        return type;
    }
}
