/*
 * Represents one rank room with a name, a percent value and its players; the player list is the
 * only field that can be replaced after loading.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.util.List;

public class RankRoomObserver {
    String name;
    int percent;
    /**
     * Null until the response fills it or setPlayerList is called; the getter returns this same
     * list, so changes made by callers change the room's state.
     */
    List<PlayerObject> playerList = null;
    int roomID;

    public String getName() {
        return name;
    }

    public int getPercent() {
        return percent;
    }

    public List<PlayerObject> getPlayerList() {
        return playerList;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setPlayerList(List<PlayerObject> playerList) {
        this.playerList = playerList;
    }
}
