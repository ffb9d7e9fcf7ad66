/*
 * Adds one placeholder string to ApiResponse, with a plain getter and setter. It is null until
 * assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge;

import app.version.ApiResponse;

public class ResChallengePlaceHolder extends ApiResponse {
    public String placeholder;

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
