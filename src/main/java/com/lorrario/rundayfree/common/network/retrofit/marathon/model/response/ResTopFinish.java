/*
 * Carries a nickname and an integer rank on top of ApiResponse, read-only through getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import app.version.ApiResponse;

public class ResTopFinish extends ApiResponse {
   String nickname;
   int rank;

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }
}
