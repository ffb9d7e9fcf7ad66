package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

/**
 * 준비 인원 요청
 */
@SuppressWarnings("unused")
public class ResReadyCount extends MarathonBaseResponse {

    int readyCount;             /* 총 준비 완료 수 */
    /**
     * Both counts read 0 when never assigned, because int fields default to 0.
     */
    int readyIndex;             /* 준비 완료 순번 */

    public int getReadyCount() {
        return readyCount;
    }

    public int getReadyIndex() {
        return readyIndex;
    }
}
