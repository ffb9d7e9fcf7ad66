/*
 * Bridges one room's real-time socket and its REST calls for the rest of the app, and is used as a
 * single shared instance. Socket events arrive as JSON strings in socketListener, which parses
 * them into model objects and forwards them to the RoomEventListener given to connectSocket. The
 * send methods go the other way: they build request objects, serialize them to JSON and pass them
 * to RoomSocketManager. The two REST calls report results only through the lambdas passed in.
 * initialize must run before INSTANCE is read.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

import android.content.Context
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.RalmedexNetworkManager
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqBarGraphInfo
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqRoomList
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResBarGraphInfo
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomList
import com.lorrario.rundayfree.common.util.DebugLogger
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.handleResponse
import com.lorrario.rundayfree.common.util.encodeBase64
import com.lorrario.rundayfree.common.util.fromJsonOrNull
import com.lorrario.rundayfree.common.util.fromJsonOrThrow
import com.lorrario.rundayfree.common.util.toJsonString
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.convertToRoomLocalTime
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.IRoomChatSocketEvent
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.RoomEventListener
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.RoomSocketManager
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ReqSocketAlarm
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ReqSocketChangeMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ReqSocketMessage
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ReqSocketPing
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ReqSocketWorkOut
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ReqUpdateTime
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketAlarm
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketChangeMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketJoin
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketMessage
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketPing
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketReconnect
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketSystem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketWorkOutList
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.SocketException
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.TimerType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.UpdateType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result.RoomExerciseCompleteType
import app.version.ApiResponse
import app.version.UserAuthInfo
import time.ElapsedTime
import java.text.SimpleDateFormat
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import logging.Logger

class RoomRepository private constructor(applicationContext: Context) {
    /**
     * Network manager built from the context given to initialize; reqBarGraphInfo uses it, while
     * reqLobbyList looks up its own from the caller's context.
     */
    private val ralmedexNetworkManager: RalmedexNetworkManager = RalmedexNetworkManager.getInstance(applicationContext)
    /**
     * Each repository owns one socket manager, so with the singleton the whole app shares a single
     * room connection.
     */
    private val roomSocketManager: RoomSocketManager = RoomSocketManager()

    /**
     * Stays null until connectSocket runs, and events that arrive before then are dropped through
     * the safe calls below.
     */
    private var roomEventListener: RoomEventListener? = null

    /**
     * Receives raw JSON for each socket event, and each handler turns the text into a typed model
     * for the event listener.
     */
    private val socketListener = object : IRoomChatSocketEvent {
        override fun onConnect() {
            DebugLogger.debug("Socket onConnect")
            // Joining is sent automatically on every connect, with the serialized UserAuthInfo as
            // payload.
            roomSocketManager.sendJoin(UserAuthInfo(MintyApplication.getInstance()).toJsonString())
        }

        override fun onDisConnect() {
            DebugLogger.debug("Socket onDisConnect")
            roomEventListener?.onDisconnect()
        }

        override fun onJoin(response: String) {
            DebugLogger.debug("Socket onJoin : $response")
            val joinInfo = response.fromJsonOrThrow(ResSocketJoin::class.java)
            // A join that the server reports as failed is not passed on, so the listener gets
            // onJoin only for a successful join.
            if (joinInfo.isSuccess()) {
                val roomData = joinInfo.convertToRoomData()
                roomEventListener?.onJoin(roomData)
            }
        }

        override fun onChangeMode(response: String) {
            DebugLogger.debug("Socket onChangeMode : $response")
            val modeData = response.fromJsonOrThrow(ResSocketChangeMode::class.java)
            val roomMode = RoomMode.from(modeData.mode)
            roomEventListener?.onModeChanged(roomMode)
        }

        override fun onAlarm(response: String) {
            DebugLogger.debug("Socket onAlarm : $response")
            // The alarm is answered on the socket with a request carrying the same type, and the
            // event listener is not told about it.
            val alarmData = response.fromJsonOrThrow(ResSocketAlarm::class.java)
            val reqSocketAlarm = ReqSocketAlarm(alarmData.type)
            roomSocketManager.sendAlarm(reqSocketAlarm.toJsonString())
        }

        override fun onPing(response: String) {
            DebugLogger.debug("Socket onPing : $response")
            val roomPingData = response.fromJsonOrThrow(ResSocketPing::class.java)
            // The client time is converted with false and the server time with true, so each value
            // goes through convertToRoomLocalTime its own way before being wrapped in ElapsedTime.
            roomEventListener?.onPing(
                ElapsedTime(roomPingData.clientTime.convertToRoomLocalTime(false)),
                ElapsedTime(roomPingData.serverTime.convertToRoomLocalTime(true))
            )
        }

        override fun onMessage(response: String) {
            DebugLogger.debug("Socket onMessage : $response")
            val message = response.fromJsonOrThrow(ResSocketMessage::class.java)
            roomEventListener?.onMessageReceived(message)
        }

        override fun onWorkoutList(response: String) {
            DebugLogger.debug("Socket onWorkoutList : $response")
            val workOutList = response.fromJsonOrThrow(ResSocketWorkOutList::class.java)
            // A payload without a workout list produces no callback at all, not an empty list.
            workOutList.workoutList?.let { list ->
                roomEventListener?.onWorkoutListReceived(list)
            }
        }

        override fun onSystem(response: String) {
            DebugLogger.debug("Socket onSystem : $response")
            val system = response.fromJsonOrThrow(ResSocketSystem::class.java)
            roomEventListener?.onSystemMessageReceived(system)
        }

        override fun onError(response: String) {
            DebugLogger.error("Socket onError : $response")
            // Three outcomes: a body that parses as ApiResponse with isSuccess false becomes
            // RundayError with its Result code, a body that parses but reports success becomes
            // SocketIOError with the raw text, and a body that does not parse falls back to
            // SocketIOError as well.
            val exception = response.fromJsonOrNull(ApiResponse::class.java)?.let { res ->
                if (!res.isSuccess) {
                    SocketException.RundayError(res.Result)
                } else {
                    SocketException.SocketIOError(response)
                }
            } ?: SocketException.SocketIOError(response)

            roomEventListener?.onException(exception)

        }

        override fun onReconnect(response: String) {
            val reconnectData = response.fromJsonOrThrow(ResSocketReconnect::class.java).convertToRoomReconnectData()
            roomEventListener?.onReconnect(reconnectData)
        }
    }

    // input
    fun connectSocket(chatJoinKey: String, roomEventListener: RoomEventListener) {
        // The listener and the socket callback are set before connectSocket so that the events
        // from this connect, starting with onConnect and the join it sends, reach them; a second
        // call replaces the earlier listener.
        this.roomEventListener = roomEventListener
        roomSocketManager.run {
            setStreamChatSocketListener(socketListener)
            setChatJoinKey(chatJoinKey)
            connectSocket()
        }
    }

    /**
     * Only the socket is closed; the stored event listener is left in place.
     */
    fun disconnectSocket() { roomSocketManager.socketDisconnect() }

    fun reqBarGraphInfo(
        roomSeq: Int,
        onSuccess: (ResBarGraphInfo) -> Unit,
        onFail: (Int) -> Unit
    ) {
        // Maps a server reply to the callbacks: a success flag in the body calls onSuccess,
        // otherwise onFail gets the body's Result code. A transport failure only prints the stack
        // trace, and a reply with no body calls neither lambda.
        ralmedexNetworkManager.reqBarGraphInfo(
            ReqBarGraphInfo(roomSeq),
            object : Callback<ResBarGraphInfo> {
                override fun onFailure(call: Call<ResBarGraphInfo>, t: Throwable) {
                    t.printStackTrace()
                }

                override fun onResponse(
                    call: Call<ResBarGraphInfo>,
                    response: Response<ResBarGraphInfo>
                ) {
                    response.body()?.let { res ->
                        if (res.isSuccess) {
                            onSuccess(res)
                        } else {
                            onFail(res.Result)
                        }
                    }
                }
            }
        )
    }

    fun reqLobbyList(
        context: Context,
        searchText: String,
        searchKeyword1: List<Int>,
        searchKeyword2: List<Int>,
        roomType: Int,
        onSuccess: (List<ResGetRoomInfo>) -> Unit,
        onFailed: () -> Unit
    ) {
        // The stored user supplies uid, access token and LSeq, which are sent along with the
        // search filters.
        val user = RundayUtil.getUser(context)
        // The roomType argument is sent in the lastRoomID field of the request.
        val reqRoomList = ReqRoomList(
            searchText = searchText,
            searchKeyword1 = searchKeyword1,
            searchKeyword2 = searchKeyword2,
            lastRoomID = roomType,
            context = context,
            uid = user.uid,
            AT = user.accessToken,
            LSeq = user.lSeq
        )

        // The request holds the user's access token, so only the search parameters are logged
        Logger.log("okhttp reqRoomList : searchText=$searchText, searchKeyword1=$searchKeyword1, searchKeyword2=$searchKeyword2, roomType=$roomType")
        // This call looks up the network manager from the caller's context instead of using the
        // field set up in the constructor.
        RalmedexNetworkManager.getInstance(context).ReqRoomList(reqRoomList,
            object : Callback<ResGetRoomList> {
                override fun onFailure(call: Call<ResGetRoomList>, t: Throwable) {
                    t.printStackTrace()
                    // onFailed runs only on transport failure, because the reply is handled with
                    // handleResponse and only an onSuccess handler is given; on success the caller
                    // receives just the room list.
                    onFailed()
                }

                override fun onResponse(
                    call: Call<ResGetRoomList>,
                    response: Response<ResGetRoomList>
                ) {
                    response.handleResponse(onSuccess = { res -> onSuccess(res.roomList) })
                }
            })
    }
    // output

    fun sendChangeMode(mode: RoomMode) {
        // Only the mode's numeric code goes into the payload.
        val data = ReqSocketChangeMode(mode.num)
        DebugLogger.debug("Socket sendChangeMode ${data.toJsonString()}")
        roomSocketManager.sendChangeMode(data.toJsonString())
    }

    fun sendMessage(message: String) {
        // The text is Base64-encoded before it is wrapped, so the JSON carries the encoded form,
        // not the plain message.
        val data = ReqSocketMessage(message.encodeBase64())
        DebugLogger.debug("Socket sendMessage ${data.toJsonString()}")
        roomSocketManager.sendMessage(data.toJsonString())
    }

    fun sendPing() {
        // The timestamp uses the device's default time zone and locale, with the 'Z' added as
        // literal text; any exception from building the request is printed and no ping is sent.
        val pingResult = runCatching {
            ReqSocketPing(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(Date()))
        }

        pingResult.onFailure(Throwable::printStackTrace)
            .onSuccess { data ->
                roomSocketManager.sendPing(data.toJsonString())
            }
    }

    fun sendUpdateTime(timerType: TimerType, updateType: UpdateType) {
        // The payload carries only the update type's number, and the timer type goes to the socket
        // manager as its own argument.
        val data = ReqUpdateTime(updateType.num)
        DebugLogger.debug("Socket sendUpdateTime ${data.toJsonString()}")
        roomSocketManager.sendUpdateTime(timerType, data.toJsonString())
    }

    fun sendWorkOut(kcal: Double, pace: Double, distance: Double, time: Double) {
        // All four metrics go out as given, with no rounding or unit conversion here.
        val data = ReqSocketWorkOut(kcal, pace, distance, time)
        DebugLogger.debug("Socket sendWorkOut ${data.toJsonString()}")
        roomSocketManager.sendWorkout(data.toJsonString())
    }

    fun sendWorkoutEnd(
        completeType: RoomExerciseCompleteType,
        kcal: Double,
        pace: Double,
        distance: Double,
        time: Double,
    ) {
        // The payload has the same shape as in sendWorkOut, and completeType goes to the socket
        // manager alongside it.
        val data = ReqSocketWorkOut(kcal, pace, distance, time)
        DebugLogger.debug("Socket sendWorkoutEnd ${data.toJsonString()}")
        roomSocketManager.sendWorkoutEnd(completeType, data.toJsonString())
    }

    companion object {
        private var instance: RoomRepository? = null

        /**
         * Throws a NullPointerException if read before initialize has run.
         */
        @JvmStatic
        val INSTANCE: RoomRepository get() = instance!!

        @JvmStatic
        fun initialize(context: Context) {
            // Later calls keep the first instance, so the context passed then is ignored.
            if (instance == null) {
                instance = RoomRepository(context)
            }
        }

    }
}
