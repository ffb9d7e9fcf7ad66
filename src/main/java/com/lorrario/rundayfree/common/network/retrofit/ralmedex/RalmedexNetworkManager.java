/*
 * Routes Ralmedex requests through one shared manager. Each public method builds the service
 * interface, asks it for the Call that matches its request, and hands that Call, along with the
 * caller's callback, to callEnqueue from RetrofitApiBase. The only state here is the static
 * instance and its context, and getInstance replaces that context on every call after the first.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex;

import android.content.Context;

import com.google.gson.Gson;
import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqBarGraphInfo;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqJoinKey;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqMakeRoom;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqRoomInfo;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqRoomList;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResBarGraphInfo;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomList;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResJoinKey;
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResMakeRoom;
import com.lorrario.rundayfree.common.util.DebugLogger;

import retrofit2.Callback;

/**
 * Single shared manager for Ralmedex calls, built on RetrofitApiBase.
 */
public class RalmedexNetworkManager extends RetrofitApiBase {

    static RalmedexNetworkManager manager = null;


    /**
     * Making the constructor private forces callers to go through getInstance. The context is
     * passed to the base class and is also stored on the field.
     */
    private RalmedexNetworkManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The first call creates the instance. Later calls return the same object but swap in the
     * newest context, so the stored context is always the one from the most recent call.
     */
    public static RalmedexNetworkManager getInstance(Context context) {
        if (manager == null) {
            manager = new RalmedexNetworkManager(context);
        } else {
            manager.context = context;
        }
        return manager;
    }

    private RalmedexAPIService getRalmedexAPIService() {
        // A service is requested every time a method runs, and each request passes the fixed base
        // address to RetrofitApiBase.getInstance.
        return RetrofitApiBase.getInstance("https://lobby.service.example:5901//").create(RalmedexAPIService.class);
    }

    public void reqBarGraphInfo(ReqBarGraphInfo req, Callback<ResBarGraphInfo> callback) {
        callEnqueue(getRalmedexAPIService().getBarGraphInfo(req), callback, false);
    }

    /**
     * This method and reqBarGraphInfo pass false as callEnqueue's last argument, while the join,
     * make and info requests pass true.
     */
    public void ReqRoomList(ReqRoomList req , Callback<ResGetRoomList> callback ){
        callEnqueue(getRalmedexAPIService().getRoomList(req),callback,false);
    }
    public void ReqJoinKey(ReqJoinKey req, Callback<ResJoinKey> callback ){
        callEnqueue(getRalmedexAPIService().getJoinKey(req),callback,true);
    }
    public void ReqMakeRoom(ReqMakeRoom req, Callback<ResMakeRoom> callback ){
        // The request is serialized to JSON and logged before it is sent, so all of its fields
        // appear in the debug log.
        DebugLogger.debug("OkHttp ReqMakeRoom : "+new Gson().toJson(req));
        callEnqueue(getRalmedexAPIService().makeRoom(req),callback,true);
    }
    public void ReqRoomInfo(ReqRoomInfo req,Callback<ResGetRoomInfo> callback){
        callEnqueue(getRalmedexAPIService().getRoomInfo(req),callback,true);
    }
}
