/*
 * Ranking summary for one runner: overall, same-gender and same-age rank, each paired with its own
 * total, plus a list of integers for a graph. Each rank only makes sense against its matching
 * total, for example genderRank 3 of genderTotal 120.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.List;

public class MarathonRankInfoObject {
    //총 순위
    int rank;
    int total;
    //gender별 순위
    int genderRank;
    int genderTotal;
    //age별 순위
    int ageRank;
    int ageTotal;
    //정보
    List<Integer> graph;

    //자신의 정보
    public int getRank() {
        return rank;
    }
    public int getTotal() {
        return total;
    }
    //동성
    public int getGenderRank() {
        return genderRank;
    }
    public int getGenderTotal() {
        return genderTotal;
    }
    //동갑
    public int getAgeRank() {
        return ageRank;
    }
    public int getAgeTotal() {
        return ageTotal;
    }
    //그래프 정보
    public List<Integer> getGraph() {
        return graph;
    }
}
