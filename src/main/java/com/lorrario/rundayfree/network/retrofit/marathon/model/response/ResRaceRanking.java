/*
 * Holds one page of the overall ranking during a marathon, together with the caller's own entry.
 * Both are MarathonRankObject values.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonRankObject;

import java.util.List;

/**
 * 마라톤 중일 때, 전체 순위 목록
 */
@SuppressWarnings("unused")
public class ResRaceRanking extends BaseResponse {

    /**
     * Page index of rankList as received. This class does not check it against the list size.
     */
    int page;                       /* 페이지 */
    MarathonRankObject myRank;
    List<MarathonRankObject> rankList;    /* 순위 목록 */

    public MarathonRankObject getMyRank() {
        return myRank;
    }

    public int getPage() {
        return page;
    }

    public List<MarathonRankObject> getRankList() {
        return rankList;
    }

}
