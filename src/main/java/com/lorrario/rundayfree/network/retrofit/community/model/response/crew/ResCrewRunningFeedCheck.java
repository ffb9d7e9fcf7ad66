/*
 * Response with one boolean, feedWrite, read through isFeedWrite; it stays false unless set.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

public class ResCrewRunningFeedCheck extends BaseResponse {

    boolean feedWrite;

    public boolean isFeedWrite() {
        return feedWrite;
    }
}
