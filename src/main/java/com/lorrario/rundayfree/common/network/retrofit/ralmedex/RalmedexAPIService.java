/*
 * Declares the Ralmedex server calls for Retrofit. Each method sends its request object as the
 * POST body and returns a Call that yields the matching response type, and RalmedexNetworkManager
 * enqueues that Call. Retrofit builds the implementation from the annotations, so the annotation
 * value picks the path, not the method name.
 */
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

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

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
    /**
     * The constant names and the paths do not match word for word: GET_ROOM_JOIN points to the
     * GetJoinKey path, which getJoinKey uses.
     */
    String GET_ROOM_JOIN = "/Lobby/GetJoinKey";
    String MAKE_ROOM = "/Lobby/MakeRoom";
    String GET_ROOM_INFO = "/Lobby/GetRoomInfo";
    /**
     * GET_FINISH_LIST and BAR_GRAPH_INFO sit under the Room and Training segments rather than
     * Lobby, so the only part they share with the lobby calls is the base address.
     */
    String GET_FINISH_LIST = "/Room/GetFinishList";
    String BAR_GRAPH_INFO = "/Training/BarGraphInfo";

    /**
     * Each path is a compile-time constant, which is why it can be used inside the annotation. A
     * value computed at run time would not compile here.
     */
    @POST(GET_ROOM_LIST)
    Call<ResGetRoomList> getRoomList(@Body ReqRoomList req);

    @POST(GET_ROOM_JOIN)
    Call<ResJoinKey> getJoinKey(@Body ReqJoinKey req);

    @POST(MAKE_ROOM)
    Call<ResMakeRoom> makeRoom(@Body ReqMakeRoom req);

    @POST(GET_ROOM_INFO)
    Call<ResGetRoomInfo> getRoomInfo(@Body ReqRoomInfo req);

    @POST(GET_FINISH_LIST)
    Call<ResFinishList> getFinishList(@Body ReqFinishList req);

    @POST(BAR_GRAPH_INFO)
    Call<ResBarGraphInfo> getBarGraphInfo(@Body ReqBarGraphInfo req);

}
