/*
 * Response model that adds one int blind flag to ApiResponse; the field is public, so the getter
 * and setter are only one way to reach it.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.feed;

import app.version.ApiResponse;

public class ResChallengeFeedBlind extends ApiResponse {

    /*블라인드 여부*/
    public int isBlind;

    /**
     * Returns the raw int as stored; unlike the flag getters on ChallengeFeedObject, there is no
     * mapping to boolean here.
     */
    public int getIsBlind() {
        return isBlind;
    }

    public void setIsBlind(int isBlind) {
        this.isBlind = isBlind;
    }
}
