/*
 * Returns join as a raw int with a URL. Unlike eventEnd in ResEventMain, join is not turned into a
 * boolean.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import app.version.ApiResponse;

public class ResJoinCheck extends ApiResponse {
    int join;
    String joinUrl;

    public int getJoin() {
        return join;
    }

    public String getJoinUrl() {
        return joinUrl;
    }
}
