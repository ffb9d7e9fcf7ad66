/*
 * Carries one ChallengeDetailTopObject in the package-private data field. getData hands back that
 * same reference, which is null until something assigns it.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data.ChallengeDetailTopObject;

import app.version.ApiResponse;

public class ResChallengeDetailTop extends ApiResponse {
    ChallengeDetailTopObject data;

    public ChallengeDetailTopObject getData() {
        return data;
    }
}
