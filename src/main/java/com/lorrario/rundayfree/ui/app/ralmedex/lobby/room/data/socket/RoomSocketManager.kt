/*
 * Runs the room chat over one socket client, with one RoomSocket per event name. Outgoing calls
 * pick the RoomSocket for their event name and emit through this client. Incoming events reach
 * each RoomSocket's emitterListener, which forwards the payload string through its callback to the
 * registered IRoomChatSocketEvent. Listeners are attached in socketConnect after the client
 * connects and removed in socketDisconnect before it disconnects. The firstSocketConnect flag,
 * cleared by connectSocket and set by the Join callback, decides whether a connect is reported to
 * the listener or answered with a Reconnect event.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket

import com.lorrario.rundayfree.common.network.retrofit.RetrofitApiBase
import com.lorrario.rundayfree.common.util.DebugLogger
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.TimerType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result.RoomExerciseCompleteType
import com.lordezo.socketio.SocketIoClient
import com.lordezo.socketio.SocketListener

class RoomSocketManager() : SocketIoClient(), SocketListener,IRoomChatSocketSend {


    /**
     * Stays false until a Join response arrives after connectSocket; once true, later onConnect
     * calls send Reconnect instead.
     */
    private var firstSocketConnect = false

    init {
        // Routes the client's connect, disconnect and error callbacks to the overrides in this
        // class.
        setSocketListener(this)
    }


    companion object {

        const val TAG = "socket"

        private const val PREFIX_JOIN = "Join"
        private const val PREFIX_MESSAGE = "Message"
        private const val PREFIX_SYSTEM = "System"
        private const val PREFIX_WORKOUT = "Workout"
        private const val PREFIX_WORKOUT_LIST = "WorkoutList"
        private const val PREFIX_CHANGE_MODE = "ChangeMode"
        private const val PREFIX_WORKOUT_FINISH = "WorkoutFinish"
        private const val PREFIX_WORKOUT_GIVEUP = "WorkoutGiveUp"
        private const val PREFIX_UPDATE_START_TIME = "UpdateStartTime"
        private const val PREFIX_UPDATE_DESTROY_TIME = "UpdateDestroyTime"
        private const val PREFIX_ALARM = "Alarm"
        private const val PREFIX_RECONNECT = "Reconnect"
        private const val PREFIX_PING = "Ping"
        private const val PREFIX_DESTROY = "Destroy"

    }

    //chat
    private val roomSocketMap: Map<String, RoomSocket> = mutableMapOf(
            PREFIX_JOIN to RoomSocket(this, PREFIX_JOIN) {
                // Set before forwarding, so any later connect in the same session is treated as a
                // reconnect.
                firstSocketConnect = true
                roomChatSocketListener?.onJoin(it)
            },

            PREFIX_MESSAGE to RoomSocket(this, PREFIX_MESSAGE) {
                roomChatSocketListener?.onMessage(it)
            },

            PREFIX_SYSTEM to RoomSocket(this, PREFIX_SYSTEM) {
                roomChatSocketListener?.onSystem(it)
            },

            PREFIX_WORKOUT to RoomSocket(this, PREFIX_WORKOUT),


            PREFIX_CHANGE_MODE to RoomSocket(this, PREFIX_CHANGE_MODE) {
                roomChatSocketListener?.onChangeMode(it)
            },
            PREFIX_WORKOUT_LIST to RoomSocket(this, PREFIX_WORKOUT_LIST) {
                roomChatSocketListener?.onWorkoutList(it)
            },
            PREFIX_WORKOUT_FINISH to RoomSocket(this, PREFIX_WORKOUT_FINISH),
            PREFIX_WORKOUT_GIVEUP to RoomSocket(this, PREFIX_WORKOUT_GIVEUP),
            PREFIX_UPDATE_START_TIME to RoomSocket(this, PREFIX_UPDATE_START_TIME),
            PREFIX_UPDATE_DESTROY_TIME to RoomSocket(this, PREFIX_UPDATE_DESTROY_TIME),
            PREFIX_DESTROY to RoomSocket(this, PREFIX_DESTROY),

            PREFIX_PING to RoomSocket(this, PREFIX_PING) {
                roomChatSocketListener?.onPing(it)
            },

            PREFIX_ALARM to RoomSocket(this, PREFIX_ALARM) {
                roomChatSocketListener?.onAlarm(it)
            },
            PREFIX_RECONNECT to RoomSocket(this, PREFIX_RECONNECT) {
                roomChatSocketListener?.onReconnect(it)
            },



    )

    /**
     * Read each time an event fires, so it can be set after construction; while it is null, events
     * and connection callbacks are dropped.
     */
    private var roomChatSocketListener: IRoomChatSocketEvent? = null

    override fun socketDisconnect() {
        // Removes every event listener first, passing the same emitterListener instances that
        // onSocketEvent registered, since removal matches by listener.
        offSocketEvent()
        super.socketDisconnect()
    }

    private fun offSocketEvent() {
        roomSocketMap.forEach {
            offSocketIo(it.value.prefix, it.value.emitterListener)
        }
    }

    override fun socketConnect() {
        super.socketConnect()
        // Listeners are attached right after the client's connect call, one per entry in
        // roomSocketMap.
        onSocketEvent()
    }

    private fun onSocketEvent() {
        roomSocketMap.forEach {
            onSocketIo(it.value.prefix, it.value.emitterListener)
        }
    }


    /* Sends an empty Reconnect event when the socket connects again after a join. */
    private fun reconnect() {
        roomSocketMap[PREFIX_RECONNECT]?.send("")
    }


    fun connectSocket() {
        // Resetting the flag makes the next onConnect report to the listener instead of sending
        // Reconnect.
        firstSocketConnect = false
        socketConnect()
    }

    override fun onConnect() {
        DebugLogger.debugWithTag(TAG, "onConnect")
        // For example, connectSocket followed by a connect gives listener.onConnect; after a Join
        // response, a dropped and restored connection sends Reconnect instead.
        if (!firstSocketConnect) {
            roomChatSocketListener?.onConnect()
        } else {
            reconnect()
        }
    }

    override fun onDisConnect() {
        DebugLogger.debugWithTag(TAG, "[socket] onDisConnect")
        roomChatSocketListener?.onDisConnect()
    }

    override fun onError(response: String) {
        DebugLogger.errorWithTag(TAG, "[socket] onError")
        // Also reached from RoomSocket when a payload parses as a failed ApiResponse with Result
        // above zero.
        roomChatSocketListener?.onError(response)
    }

    override fun sendAlarm(request: String) {
        roomSocketMap[PREFIX_ALARM]?.send(request)
    }

    override fun sendChangeMode(request: String) {
        roomSocketMap[PREFIX_CHANGE_MODE]?.send(request)
    }

    override fun sendJoin(request: String) {
        roomSocketMap[PREFIX_JOIN]?.send(request)
    }

    override fun sendMessage(message: String) {
        roomSocketMap[PREFIX_MESSAGE]?.send(message)
    }

    override fun sendPing(request: String) {
        roomSocketMap[PREFIX_PING]?.send(request)
    }

    override fun sendUpdateTime(timerType: TimerType, request: String) {

        // TimerType picks the event name: START goes to UpdateStartTime and DESTROY goes to
        // UpdateDestroyTime.
        roomSocketMap[when (timerType) {
            TimerType.START -> PREFIX_UPDATE_START_TIME
            TimerType.DESTROY -> PREFIX_UPDATE_DESTROY_TIME
        }]?.send(request)

    }

    override fun sendWorkout(request: String) {
        roomSocketMap[PREFIX_WORKOUT]?.send(request)
    }

    override fun sendWorkoutEnd(type: RoomExerciseCompleteType, request: String) {
        roomSocketMap[
                when (type) {
                    // TimeOut and Finish share the WorkoutFinish event; any other type maps to a
                    // key absent from the map, so nothing is sent.
                    RoomExerciseCompleteType.TimeOut, RoomExerciseCompleteType.Finish -> PREFIX_WORKOUT_FINISH
                    RoomExerciseCompleteType.GiveUp -> PREFIX_WORKOUT_GIVEUP
                    else -> ""
                }
        ]?.send(request)
    }


    fun setChatJoinKey(chatJoinKey: String) {
        // Builds the client's socket from RetrofitApiBase.serverUrl and the join key; event
        // listeners are attached later, in socketConnect.
        createSocket(RetrofitApiBase.serverUrl("https://socket-server.example:5951/playChat"), chatJoinKey)
    }

    fun setStreamChatSocketListener(roomChatSocketListener: IRoomChatSocketEvent) {
        this.roomChatSocketListener = roomChatSocketListener
    }


}
