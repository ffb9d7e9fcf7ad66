/*
 * Holds two integers, readyCount and readyIndex, alongside the checkTime inherited from
 * TimedResponse.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

public class ResReadyCount extends TimedResponse {
    int readyCount;
    int readyIndex;

    public int getReadyCount() {
        return readyCount;
    }

    public int getReadyIndex() {
        return readyIndex;
    }
}
