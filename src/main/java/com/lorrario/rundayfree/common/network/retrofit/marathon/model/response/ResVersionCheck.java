/*
 * Carries a single integer appUpdate value on top of ApiResponse.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import app.version.ApiResponse;

public class ResVersionCheck extends ApiResponse {
    int appUpdate;

    public int getAppUpdate() {
        return appUpdate;
    }
}
