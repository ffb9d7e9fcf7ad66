/*
 * Holds the app update status code from a version check as a plain int, which this class does not
 * interpret.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.BaseResponse;

/**
 * 최신 버젼 체크
 */
@SuppressWarnings("unused")
public class ResVersionCheck extends BaseResponse {

    int appUpdate;      // 앱 업데이트 상태

    public int getAppUpdate() {
        return appUpdate;
    }

}
