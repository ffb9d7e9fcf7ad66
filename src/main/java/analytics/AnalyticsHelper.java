/*
 * Has only a static method and no state. The value format is the same as CourseLabelUtil.getLabel.
 */
package analytics;

/**
 * Builds the values that go with analytics events.
 */
public class AnalyticsHelper {

    /**
     * The "item_value" of an exercise event names the plan and the course it ran, e.g. plan 4 and
     * course 2 give "4_2".
     */
    public static String buildItemValue(int planId, int courseId) {
        return planId + "_" + courseId;
    }
}
