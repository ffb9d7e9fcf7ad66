/*
 * Static predicates that sort a MarathonState into three groups by comparing it with enum
 * constants; a state outside a group, null included, makes that predicate return false.
 */
package app.marathon.state;

import com.lorrario.rundayfree.ui.app.marathon.model.MarathonEnum;

public class MarathonStateChecks {

    public static boolean isEnd(MarathonEnum.MarathonState state){
        return state == MarathonEnum.MarathonState.END;
    }

    /**
     * RACE and both post-race windows count here; END does not.
     */
    public static boolean isRaceOrAfterRace(MarathonEnum.MarathonState state) {
        return (state == MarathonEnum.MarathonState.AFTER_RACE_1MIN
                || state == MarathonEnum.MarathonState.AFTER_RACE_5MIN
                || state == MarathonEnum.MarathonState.RACE);
    }

    public static boolean isPreRace(MarathonEnum.MarathonState state){
        return (state == MarathonEnum.MarathonState.STANDBY
                || state == MarathonEnum.MarathonState.BEFORE_RACE_1MIN);
    }
}
