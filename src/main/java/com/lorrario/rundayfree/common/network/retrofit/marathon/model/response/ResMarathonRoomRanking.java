/*
 * Gives ranking data for one room: its integer ID, name, an int percent value and the PlayerObject
 * list. All are read through getters and never set in the shown code, next to the inherited check
 * time.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayerObject;

import java.util.List;

// 관중달리기 메인화면 - 룸 순위 목록
public class ResMarathonRoomRanking extends TimedResponse {

    int roomID;

    String name;

    int percent;

    List<PlayerObject> playerList;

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
