/*
 * Holds the leading user's nickname and progressed distance. The distance is a primitive float, so
 * it reads 0.0 rather than null when unset.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

/**
 * 1등 유저 정보
 */
@SuppressWarnings("unused")
public class ResTopRunningInfo extends MarathonBaseResponse {

    String nickname;    // 회원의 닉네임
    float distance;          // 진행 거리

    public float getDistance() {
        return distance;
    }

    public String getNickname() {
        return nickname;
    }
}
