package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

// 응원 메시지 전송 제한 / 가능 응원 메시지 갯수 확인
public class ResCheerUpCountCheck extends TimedResponse {

    /**
     * Both values are returned raw. This class does not compare count against max.
     */
    int count;

    int max;

    public int getCount() {
        return count;
    }

    public int getMax() {
        return max;
    }
}
