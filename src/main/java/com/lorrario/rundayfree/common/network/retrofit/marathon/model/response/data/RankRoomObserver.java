/*
 * Describes one ranking room with its id, name, an integer percent and its players. Only the
 * player list can be replaced after creation.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.List;

public class RankRoomObserver
{
    int roomID;
    String name;
    int percent;
    List<PlayerObject> playerList;

    public String getName() { return name; }

    public int getPercent() { return percent; }

    public List<PlayerObject> getPlayerList() { return playerList; }

    public int getRoomID() { return roomID; }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getPlayerList.
     */
    public void setPlayerList(List<PlayerObject> playerList) { this.playerList = playerList; }
}
