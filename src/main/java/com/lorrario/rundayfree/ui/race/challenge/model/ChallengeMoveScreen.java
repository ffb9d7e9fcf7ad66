/*
 * Describes a navigation target within the challenge screens. Both constructors are private, so
 * instances come only from the two static factories. ChallengeHome carries only the screen kind,
 * while ChallengeDetail also carries a challenge id, a plan id and a course id. Nothing in the
 * class changes the fields after construction.
 */
package com.lorrario.rundayfree.ui.race.challenge.model;

public class ChallengeMoveScreen {
    public enum ChallengeScreen{
        CHALLENGE_HOME,
        CHALLENGE_DETAIL,
    }

    public static ChallengeMoveScreen ChallengeDetail(String challengeId, int planId, int courseId){
        return new ChallengeMoveScreen(ChallengeScreen.CHALLENGE_DETAIL, challengeId, planId, courseId);
    }

    public static ChallengeMoveScreen ChallengeHome(){
        return new ChallengeMoveScreen(ChallengeScreen.CHALLENGE_HOME);
    }

    /**
     * Used alone for the home target, so challengeId stays null and planId and courseId stay 0.
     */
    private ChallengeMoveScreen(ChallengeScreen challengeScreen){
        this.challengeScreen = challengeScreen;
    }

    private ChallengeMoveScreen(ChallengeScreen challengeScreen, String challengeId, int planId, int courseId){
        this(challengeScreen);
        this.challengeId = challengeId;
        this.planId = planId;
        this.courseId = courseId;
    }

    ChallengeScreen challengeScreen;
    String challengeId;
    int planId;
    int courseId;

    public String getChallengeId() {
        return challengeId;
    }

    public ChallengeScreen getChallengeScreen() {
        return this.challengeScreen;
    }

    public int getCourseId() { return this.courseId; }

    public int getPlanID() { return this.planId; }
}
