/*
 * Wraps a single ranking position that is read back through one getter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data;

public class CrewRankingObject {

    int ranking; // 랭킹 순위.

    public int getRanking() {
        return ranking;
    }

}
