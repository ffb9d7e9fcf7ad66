/*
 * Stateless static helper. false gives the _N suffix, so plan 19 turned off gives the label ending
 * "_19_N".
 */
package app.analytics;

/**
 * Labels of the settings events: the screen, the option, and _Y or _N for the new state, as the
 * other settings events write them.
 */
public class AnalyticsLabels {

    /**
     * The plan-count display switch of one plan, e.g. plan 19 turned on gives "설정_운동횟수표시_19_Y".
     */
    public static String planCountLabel(int planId, boolean enabled) {
        return "설정_운동횟수표시_" + planId + (enabled ? "_Y" : "_N");
    }
}
