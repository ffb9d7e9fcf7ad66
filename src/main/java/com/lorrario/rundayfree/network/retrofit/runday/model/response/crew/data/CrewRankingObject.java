/*
 * Holds a single ranking number, read back through getRanking, with no setter.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data;

public class CrewRankingObject {

    int ranking;

    public int getRanking() {
        return ranking;
    }
}
