/*
 * Response body with one boolean feedWrite, read through isFeedWrite and with no setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResCrewRunningFeedCheck extends BaseResponse {
    boolean feedWrite;

    public boolean isFeedWrite() {
        return feedWrite;
    }
}
