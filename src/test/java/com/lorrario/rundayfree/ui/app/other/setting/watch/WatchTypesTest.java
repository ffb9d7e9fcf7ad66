/*
 * Pins the lookups that turn wire values into watch and exercise enums. Names match
 * case-sensitively, and null or unmatched input falls back to UNKNOWN. A numeric code shared by
 * two constants resolves to the one declared first.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model.FitbitExerciseType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.galaxy.SamsungExerciseType;
import com.lorrario.rundayfree.ui.app.other.setting.watch.garmin.GarminExerciseType;

import org.junit.Test;

public class WatchTypesTest {

    @Test
    public void connectTypeMatchesTheWireNameExactlyAndElseIsUnknown() {
        // An upper-case name matches but the lower-case form does not, so lookup is by exact name.
        // The (String) cast on null selects the String overload rather than the int one.
        assertEquals(WatchConnectType.GARMIN, WatchConnectType.getType("GARMIN"));
        assertEquals(WatchConnectType.UNKNOWN, WatchConnectType.getType("garmin"));
        assertEquals(WatchConnectType.UNKNOWN, WatchConnectType.getType((String) null));
        // UNKNOWN and WEAROS share -1; the first declared wins.
        assertEquals(WatchConnectType.UNKNOWN, WatchConnectType.getType(-1));
    }

    @Test
    public void onlyOutsideWatchesCountAsOtherWatches() {
        // Only the outside watch types pass isOtherWatchType; WEAROS is excluded although it is a
        // watch.
        assertTrue(WatchConnectType.isOtherWatchType(WatchConnectType.SAMSUNG));
        assertFalse(WatchConnectType.isOtherWatchType(WatchConnectType.WEAROS));
    }

    @Test
    public void importedActivityTypesTheAppDoesNotKnowAreUnknown() {
        // Each exercise enum has its own lookup: by name, by display value ("Run" matches, "run"
        // doesn't), or by numeric code. 42 matches none of them.
        assertEquals(GarminExerciseType.UNKNOWN, GarminExerciseType.getType("WALKING"));
        assertEquals(FitbitExerciseType.RUN, FitbitExerciseType.fromValue("Run"));
        assertEquals(FitbitExerciseType.UNKNOWN, FitbitExerciseType.fromValue("run"));
        assertEquals(SamsungExerciseType.UNKNOWN, SamsungExerciseType.getType(42));
    }
}
