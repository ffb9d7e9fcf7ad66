/*
 * Checks that StepUpType.getType maps course indexes 0 and 11 to their courses, and indexes
 * outside that range, such as 12 and -1, to NONE.
 */
package com.lorrario.rundayfree.ui.app.challenge.model;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The step-up course lookup. */
public class ChallengeModelTest {

    @Test
    public void stepUpTypeMatchesCourseIndexNotOrdinal() {
        // Course 0 is the first course, though NONE holds ordinal 0.
        assertSame(StepUpType.COURSE_63BUILDING, StepUpType.getType(0));
        assertSame(StepUpType.COURSE_EUGENE, StepUpType.getType(11));
        assertSame(StepUpType.NONE, StepUpType.getType(12));
        assertSame(StepUpType.NONE, StepUpType.getType(-1));
    }
}
