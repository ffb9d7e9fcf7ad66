/*
 * Holds a user's overall rank and total, the same rank and total pair within the age and gender
 * groups, and an integer graph list.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.util.List;

public class MarathonRankInfoObject {
    int rank;
    List<Integer> graph;
    int total;
    int ageRank;
    int ageTotal;
    int genderRank;
    int genderTotal;

    public int getAgeRank() {
        return ageRank;
    }

    public int getAgeTotal() {
        return ageTotal;
    }

    public int getGenderRank() {
        return genderRank;
    }

    public int getGenderTotal() {
        return genderTotal;
    }

    /**
     * Returns the held list reference, which is null when no graph was assigned.
     */
    public List<Integer> getGraph() {
        return graph;
    }

    public int getRank() {
        return rank;
    }

    public int getTotal() {
        return total;
    }
}
