/*
 * Holds ranking data split three ways: female, male and total lists of RankObject, plus one myRank
 * entry, alongside the inherited checkTime. Each entry has a distance, nickname, rank and user ID.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

import java.util.List;

public class ResRankSync extends TimedResponse {
    List<RankObject> femaleRank;
    List<RankObject> maleRank;
    RankObject myRank;
    List<RankObject> totalRank;

    public List<RankObject> getFemaleRank() {
        return femaleRank;
    }

    public List<RankObject> getMaleRank() {
        return maleRank;
    }

    public RankObject getMyRank() {
        return myRank;
    }

    public List<RankObject> getTotalRank() {
        return totalRank;
    }

    /**
     * As a non-static inner class, a RankObject can only be created with an enclosing ResRankSync
     * instance.
     */
    public class RankObject {
        double distance;
        String nickname;
        int rank;
        int userID;

        public double getDistance() {
            return distance;
        }

        /**
         * Reads the nickname field, despite the shorter method name.
         */
        public String getNick() {
            return nickname;
        }

        public int getRank() {
            return rank;
        }

        public int getUserID() {
            return userID;
        }
    }
}
