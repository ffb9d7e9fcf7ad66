/*
 * Holds the ranking entries whose nickname matched a search. It is built through a constructor
 * that also sets the inherited checkTime field.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonRankObject;

import java.util.Date;
import java.util.List;

/**
 * 전체 순위에서 검색한 닉네임이 포함된 목록 조회
 */
@SuppressWarnings("unused")
public class ResRaceUserSearch extends MarathonBaseResponse {

    List<MarathonRankObject> rankinfo;  // 순위정보 리스트

    public ResRaceUserSearch(Date checkTime, List<MarathonRankObject> rankinfo) {
        this.checkTime = checkTime;
        this.rankinfo = rankinfo;
    }

    /**
     * Returns the very list passed to the constructor, not a copy.
     */
    public List<MarathonRankObject> getRankInfo() {
        return rankinfo;
    }

}
