/*
 * Adds a single challengeID to ApiResponse, read and written through a plain getter and setter. It
 * reads 0 until assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge;

import app.version.ApiResponse;

public class ResChallengeCreate extends ApiResponse {
    public int challengeID;

    public int getChallengeID() {
        return challengeID;
    }

    public void setChallengeID(int challengeID) {
        this.challengeID = challengeID;
    }
}
