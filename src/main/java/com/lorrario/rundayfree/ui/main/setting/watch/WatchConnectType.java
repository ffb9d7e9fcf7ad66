/*
 * Maps device type strings and course IDs to watch types, falling back to UNKNOWN when nothing
 * matches, and marks which types count as other watches.
 */
package com.lorrario.rundayfree.ui.main.setting.watch;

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

	public final String name;
	public final int courseId;

	WatchConnectType(String name, int courseId) {
		this.name = name;
		this.courseId = courseId;
	}

	public static WatchConnectType getType(String type) {
		for (WatchConnectType t : WatchConnectType.values()) {
			if (t.name.equals(type)) {
				return t;
			}
		}
		return WatchConnectType.UNKNOWN;
	}

	/**
	 * Returns the first match in declaration order, so -1 gives UNKNOWN rather than WEAROS, which
	 * has the same ID; an ID that no constant has also gives UNKNOWN.
	 */
	public static WatchConnectType getType(int courseId) {
		for (WatchConnectType t : WatchConnectType.values()) {
			if (t.courseId == courseId) {
				return t;
			}
		}
		return WatchConnectType.UNKNOWN;
	}

	/**
	 * Holds the four types with positive course IDs; UNKNOWN and WEAROS are left out.
	 */
	private static final Set<WatchConnectType> otherWatchTypes = new HashSet<>(Arrays.asList(
			SAMSUNG,
			GARMIN,
			FITBIT,
			APPLE
	));

	public static boolean isOtherWatchType(WatchConnectType type) {
		return otherWatchTypes.contains(type);
	}
}
