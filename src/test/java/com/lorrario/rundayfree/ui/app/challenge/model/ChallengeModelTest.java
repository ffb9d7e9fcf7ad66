package com.lorrario.rundayfree.ui.app.challenge.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The step-up course lookup and the targets that open challenge screens. */
public class ChallengeModelTest {

    @Test
    public void stepUpTypeMatchesCourseIndexNotOrdinal() {
        // Course 0 is the first course, though NONE holds ordinal 0.
        assertSame(StepUpType.COURSE_63BUILDING, StepUpType.getType(0));
        assertSame(StepUpType.COURSE_EUGENE, StepUpType.getType(11));
        assertSame(StepUpType.NONE, StepUpType.getType(12));
        assertSame(StepUpType.NONE, StepUpType.getType(-1));
    }

    @Test
    public void detailTargetKeepsChallengePlanAndCourse() {
        ChallengeMoveScreen detail = ChallengeMoveScreen.ChallengeDetail("c7", 41, 3);
        assertSame(ChallengeMoveScreen.ChallengeScreen.CHALLENGE_DETAIL, detail.getChallengeScreen());
        assertEquals("c7", detail.getChallengeId());
        assertEquals(41, detail.getPlanID());
        assertEquals(3, detail.getCourseId());

        ChallengeMoveScreen home = ChallengeMoveScreen.ChallengeHome();
        assertSame(ChallengeMoveScreen.ChallengeScreen.CHALLENGE_HOME, home.getChallengeScreen());
        assertNull(home.getChallengeId());
    }
}
