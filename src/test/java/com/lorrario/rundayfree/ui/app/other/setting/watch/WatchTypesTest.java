package com.lorrario.rundayfree.ui.app.other.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model.FitbitExerciseType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model.ResFitbitAccessToken;
import com.lorrario.rundayfree.ui.app.other.setting.watch.galaxy.SamsungExerciseType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.garmin.GarminExerciseType;

import org.junit.Test;

public class WatchTypesTest {

    @Test
    public void connectTypeIsFoundByWireNameOrCourseIdAndElseUnknown() {
        assertEquals(WatchConnectType.WEAROS, WatchConnectType.getType("WATCHAPP"));
        assertEquals(WatchConnectType.GARMIN, WatchConnectType.getType("GARMIN"));
        assertEquals(WatchConnectType.UNKNOWN, WatchConnectType.getType("garmin"));
        assertEquals(WatchConnectType.UNKNOWN, WatchConnectType.getType((String) null));
        assertEquals(WatchConnectType.FITBIT, WatchConnectType.getType(9004));
        // UNKNOWN and WEAROS share -1; the first declared wins.
        assertEquals(WatchConnectType.UNKNOWN, WatchConnectType.getType(-1));
    }

    @Test
    public void onlyOutsideWatchesCountAsOtherWatches() {
        assertTrue(WatchConnectType.isOtherWatchType(WatchConnectType.SAMSUNG));
        assertTrue(WatchConnectType.isOtherWatchType(WatchConnectType.APPLE));
        assertFalse(WatchConnectType.isOtherWatchType(WatchConnectType.WEAROS));
        assertFalse(WatchConnectType.isOtherWatchType(WatchConnectType.UNKNOWN));
    }

    @Test
    public void importedActivityTypesMapToRunsAndEverythingElseIsUnknown() {
        assertEquals(GarminExerciseType.TREADMILL, GarminExerciseType.getType("TREADMILL_RUNNING"));
        assertEquals(GarminExerciseType.UNKNOWN, GarminExerciseType.getType("WALKING"));
        assertEquals(FitbitExerciseType.RUN, FitbitExerciseType.fromValue("Run"));
        assertEquals(FitbitExerciseType.UNKNOWN, FitbitExerciseType.fromValue("run"));
        assertEquals(SamsungExerciseType.TREADMILL, SamsungExerciseType.getType(15005));
        assertEquals(SamsungExerciseType.UNKNOWN, SamsungExerciseType.getType(42));
    }

    @Test
    public void fitbitTokenIsReadFromItsSnakeCaseKeys() {
        ResFitbitAccessToken token = new Gson().fromJson(
                "{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"accessToken\":\"x\"}",
                ResFitbitAccessToken.class);
        assertEquals("a1", token.getAccessToken());
        assertEquals("r1", token.getRefreshToken());
    }
}
