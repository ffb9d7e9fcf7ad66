/*
 * Wraps the single StreamCloseInfoObject returned when a broadcast is closed. It is exposed
 * through getInfo, which returns null if it was not filled.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.StreamCloseInfoObject;

/**
 * 방송 종료 요청
 */
@SuppressWarnings("unused")
public class ResStreamClose extends MarathonBaseResponse {

    StreamCloseInfoObject info;

    public StreamCloseInfoObject getInfo() {
        return info;
    }
}
