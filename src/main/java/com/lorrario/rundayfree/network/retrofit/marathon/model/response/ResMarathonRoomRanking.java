/*
 * Holds one room's standing: its id, name, progress value and the list of players in it. Each is
 * exposed through a getter, and the class has no setters.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerObject;

import java.util.List;

/**
 * 마라톤 방 순위
 */
@SuppressWarnings("unused")
public class ResMarathonRoomRanking extends MarathonBaseResponse {

    int roomID;                         // 룸 아이디
    String name;                        // 이름
    /**
     * Progress is held as a whole number, since the field is an int.
     */
    int percent;                        // 진행률
    /**
     * Nothing in this class assigns the list, so it stays null unless filled from outside. Check
     * it before iterating.
     */
    List<PlayerObject> playerList;       // 플레이어 리스트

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

}
