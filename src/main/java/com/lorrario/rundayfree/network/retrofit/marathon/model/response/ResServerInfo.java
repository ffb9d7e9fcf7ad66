/*
 * Wraps a single ServerInfoObject from the server info request. getServerInfo returns it
 * unchanged, or null when it was not filled.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.ServerInfoObject;

/**
 * 서버 정보
 */
@SuppressWarnings("unused")
public class ResServerInfo extends MarathonBaseResponse {

    ServerInfoObject serverInfo;

    public ServerInfoObject getServerInfo() {
        return serverInfo;
    }
}
