/*
 * Response model with a read-only boolean feedWrite, which is false unless assigned.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

public class ResCrewRunningFeedCheck extends ApiResponse{

    boolean feedWrite;

    public boolean isFeedWrite(){
        return feedWrite;
    }
}
