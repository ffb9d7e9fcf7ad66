/*
 * Extends BaseResponse with one integer challenge ID, exposed both as a public field and through a
 * plain getter and setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResChallengeCreate extends BaseResponse {
    public int challengeID;

    public int getChallengeID() {
        return challengeID;
    }

    public void setChallengeID(int challengeID) {
        this.challengeID = challengeID;
    }
}
