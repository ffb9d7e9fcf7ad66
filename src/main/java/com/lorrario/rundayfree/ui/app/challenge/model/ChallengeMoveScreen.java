/*
 * Describes a navigation target in the challenge section, built only through two static factories.
 * A home target carries just the screen kind, while a detail target also carries the challenge id,
 * plan id and course id, which callers read back through the getters.
 */
package com.lorrario.rundayfree.ui.app.challenge.model;

public class ChallengeMoveScreen {
    public enum ChallengeScreen {
        CHALLENGE_HOME,
        CHALLENGE_DETAIL
    }

    ChallengeScreen challengeScreen;
    String challengeId;
    int planId;
    int courseId;

    /**
     * This constructor leaves challengeId null and planId and courseId at zero, and those are the
     * values a home target reports through its getters.
     */
    private ChallengeMoveScreen(ChallengeScreen screen) {
       challengeScreen  = screen;
    }

    private ChallengeMoveScreen(ChallengeScreen screen, String challengeId, int planId, int courseId){
        this(screen);
        this.challengeId    = challengeId;
        this.planId         = planId;
        this.courseId       = courseId;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public static ChallengeMoveScreen ChallengeHome() {
        return new ChallengeMoveScreen(
                ChallengeScreen.CHALLENGE_HOME
        );
    }
    /**
     * The detail target is identified by challengeId, with the plan and course it runs.
     */
    public static ChallengeMoveScreen ChallengeDetail(String challengeId, int planId, int courseId) {
        return new ChallengeMoveScreen(
                ChallengeScreen.CHALLENGE_DETAIL,
                challengeId,
                planId,
                courseId
        );
    }

    public ChallengeScreen getChallengeScreen() {
        return challengeScreen;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getPlanID() {
        return planId;
    }
}
