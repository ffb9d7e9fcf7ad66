/*
 * Wraps one ChallengeDetailObject in the package-private data field. getData returns it as is, or
 * null if it was never assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeDetailObject;

import app.version.ApiResponse;

public class ResChallengeDetail extends ApiResponse {
    ChallengeDetailObject data;

    public ChallengeDetailObject getData() {
        return data;
    }
}
