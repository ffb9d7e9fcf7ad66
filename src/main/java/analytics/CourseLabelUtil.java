/*
 * Static and stateless. Ids print as plain integers, so plan -1, course 2 gives "-1_2".
 */
package analytics;

/**
 * Builds the label that analytics events carry for a course: the plan id and course id joined by
 * an underscore, so plan 3, course 12 gives "3_12".
 */
public class CourseLabelUtil {

    public static String getLabel(int planId, int courseId) {
        return planId + "_" + courseId;
    }
}
