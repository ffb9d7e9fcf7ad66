/*
 * Response for one ranking group, giving its id, its name and the RankRoomObserver rooms inside
 * it.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RankRoomObserver;

import java.util.List;

public class ResMarathonAudienceMainRanking extends MarathonBaseResponse {
    int groupID;
    String name;
    List<RankRoomObserver> roomList;

    public int getGroupID() {
        return groupID;
    }

    public String getName() {
        return name;
    }

    /**
     * The list is returned as stored, not copied.
     */
    public List<RankRoomObserver> getRoomList() {
        return roomList;
    }
}
