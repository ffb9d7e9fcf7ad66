/*
 * Checks that the race-state predicates split the marathon states into a pre-race group and a
 * race-or-after group. The end state falls outside both groups and is caught only by its own
 * check.
 */
package app.marathon.state;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum.MarathonState;

import org.junit.Test;

public class MarathonStateChecksTest {

    @Test
    public void raceStatesSplitIntoBeforeDuringAndEnd() {
        assertTrue(MarathonStateChecks.isPreRace(MarathonState.STANDBY));
        assertTrue(MarathonStateChecks.isPreRace(MarathonState.BEFORE_RACE_1MIN));
        assertFalse(MarathonStateChecks.isPreRace(MarathonState.RACE));

        // Both after-race states count with the race itself, so this group runs from the start
        // through the after-race states.
        assertTrue(MarathonStateChecks.isRaceOrAfterRace(MarathonState.RACE));
        assertTrue(MarathonStateChecks.isRaceOrAfterRace(MarathonState.AFTER_RACE_1MIN));
        assertTrue(MarathonStateChecks.isRaceOrAfterRace(MarathonState.AFTER_RACE_5MIN));

        // The end belongs to neither group.
        assertFalse(MarathonStateChecks.isPreRace(MarathonState.END));
        assertFalse(MarathonStateChecks.isRaceOrAfterRace(MarathonState.END));
        assertTrue(MarathonStateChecks.isEnd(MarathonState.END));
    }
}
