package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

/**
 * 마라톤 중일 때, 내 순위 목록
 */
@SuppressWarnings("unused")
public class ResMyRank extends MarathonBaseResponse {

    /**
     * Raw gender code. genderRank is the rank within that gender and myRank is the rank across all
     * runners.
     */
    int gender;                 /* 성별 */
    int genderRank;             /* 성별 랭킹 */
    int myRank;                 /* 전체 랭킹 */

    public int getGender() {
        return gender;
    }

    public int getGenderRank() {
        return genderRank;
    }

    public int getMyRank() {
        return myRank;
    }
}
