/*
 * Groups rank rooms under one ID and name, as delivered by the race server.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.util.List;

public class RankGroupObserver {
    int groupID;
    String name;
    /**
     * Stays null until filled from the response, so callers must handle a null room list.
     */
    List<RankRoomObserver> roomList = null;

    public int getGroupID() {
        return groupID;
    }

    public String getName() {
        return name;
    }

    public List<RankRoomObserver> getRoomList() {
        return roomList;
    }
}
