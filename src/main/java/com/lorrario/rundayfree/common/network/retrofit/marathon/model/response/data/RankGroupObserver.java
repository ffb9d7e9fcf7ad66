/*
 * Names one ranking group by id and name and holds the list of rooms it contains.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.List;

public class RankGroupObserver
{
    int groupID;
    String name;
    List<RankRoomObserver> roomList;

    public int getGroupID() { return groupID; }

    public String getName() { return name; }

    public List<RankRoomObserver> getRoomList() { return roomList; }
}
