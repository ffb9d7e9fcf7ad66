/*
 * Holds a top finisher's nickname and rank. Unlike most marathon responses here, it extends
 * BaseResponse.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.BaseResponse;

/**
 * Top Finisher's Record
 */
@SuppressWarnings("unused")
public class ResTopFinish extends BaseResponse {

    String nickname;    // 주자의 닉네임
    int rank;           // 주자의 등수

    public String getNickname() {
        return nickname;
    }

    public int getRank() {
        return rank;
    }

}
