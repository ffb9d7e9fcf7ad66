/*
 * Holds three ints describing a rank: an overall rank, a gender value and a rank within that
 * gender. The gender value is returned raw, so its meaning is up to the caller.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

// 대회 순위
public class ResMyRank extends TimedResponse {

    int myRank;

    int gender;

    int genderRank;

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
