/*
 * Response body carrying a single blind flag, kept as an int and exposed through a plain getter
 * and setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResChallengeFeedBlind extends BaseResponse {
    public int isBlind;

    public int getIsBlind() {
        return isBlind;
    }

    public void setIsBlind(int isBlind) {
        this.isBlind = isBlind;
    }
}
