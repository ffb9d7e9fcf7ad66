/*
 * Holds the id of the caster user returned on joining a one-to-one broadcast. It reads 0 if the
 * response did not fill it.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

/**
 * 1:1 방송 입장
 */
@SuppressWarnings("unused")
public class ResStreamJoin extends MarathonBaseResponse {

    int casterUserId;

    public int getCasterUserId() {
        return casterUserId;
    }
}
