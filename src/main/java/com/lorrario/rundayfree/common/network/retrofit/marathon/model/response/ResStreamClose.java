/*
 * Wraps a single StreamCloseInfoObject alongside the checkTime inherited from TimedResponse,
 * exposed only through a getter.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.StreamCloseInfoObject;

public class ResStreamClose extends TimedResponse {
    StreamCloseInfoObject info;

    public StreamCloseInfoObject getInfo() {
        return info;
    }
}
