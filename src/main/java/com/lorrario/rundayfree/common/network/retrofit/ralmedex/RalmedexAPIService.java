package com.lorrario.rundayfree.common.network.retrofit.ralmedex;

import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqBarGraphInfo;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqFinishList;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqJoinKey;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqMakeRoom;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqRoomInfo;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqRoomList;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResBarGraphInfo;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResFinishList;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomList;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResJoinKey;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResMakeRoom;

import lh.b_2;

import ph.a_2;
import ph.o_2;

/**
 * Ralmedex server endpoints. Each method pairs one request class with one response class under one
 * path constant.
 */
public interface RalmedexAPIService {
    /**
     * Paths begin with a slash and are joined to the base address set in RalmedexNetworkManager.
     * Renaming a constant moves every caller to the new path.
     */
    String GET_ROOM_LIST = "/Lobby/GetRoomList";
    String GET_ROOM_JOIN = "/Lobby/GetJoinKey";
    String MAKE_ROOM = "/Lobby/MakeRoom";
    String GET_ROOM_INFO = "/Lobby/GetRoomInfo";
    /**
     * Room and Training paths share the Lobby base address. Only the path prefix differs.
     */
    String GET_FINISH_LIST = "/Room/GetFinishList";
    String BAR_GRAPH_INFO = "/Training/BarGraphInfo";

    @o_2(GET_ROOM_LIST)
    b_2<ResGetRoomList> getRoomList(@a_2 ReqRoomList req);

    @o_2(GET_ROOM_JOIN)
    b_2<ResJoinKey> getJoinKey(@a_2 ReqJoinKey req);

    @o_2(MAKE_ROOM)
    b_2<ResMakeRoom> makeRoom(@a_2 ReqMakeRoom req);

    @o_2(GET_ROOM_INFO)
    b_2<ResGetRoomInfo> getRoomInfo(@a_2 ReqRoomInfo req);

    @o_2(GET_FINISH_LIST)
    b_2<ResFinishList> getFinishList(@a_2 ReqFinishList req);

    @o_2(BAR_GRAPH_INFO)
    b_2<ResBarGraphInfo> getBarGraphInfo(@a_2 ReqBarGraphInfo req);

}
