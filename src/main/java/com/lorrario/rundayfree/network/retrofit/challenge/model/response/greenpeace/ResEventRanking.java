/*
 * Pairs a single EventRankObject, held in myInfo, with a list of EventRankObject rankings. Both
 * are returned unchanged by their getters.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import app.version.ApiResponse;
import com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data.EventRankObject;

import java.util.List;

public class ResEventRanking extends ApiResponse {
    EventRankObject myInfo;
    List<EventRankObject> rankings;

    public EventRankObject getMyInfo() {
        return myInfo;
    }

    public List<EventRankObject> getRankings() {
        return rankings;
    }
}
