package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge;

import com.lorrario.rundayfree.network.BaseResponse;

/**
 * Response that adds only a single placeholder string to the base response fields.
 */
public class ResChallengePlaceHolder extends BaseResponse {
    public String placeholder;

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
