/*
 * Wraps a single ServerInfoObject alongside the checkTime inherited from TimedResponse, exposed
 * only through a getter.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.ServerInfoObject;

public class ResServerInfo extends TimedResponse {
    ServerInfoObject serverInfo;

    public ServerInfoObject getServerInfo() {
        return serverInfo;
    }
}
