/*
 * Describes one ranking group: its integer ID, its name and the list of RankRoomObserver rooms in
 * it. These are returned by reference alongside the inherited check time, and the class itself
 * sets none of them.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RankRoomObserver;

import java.util.List;

// 관중달리기 메인화면 - 순위
public class ResMarathonAudienceMainRanking extends TimedResponse {

    int groupID;

    String name;

    List<RankRoomObserver> roomList;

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
