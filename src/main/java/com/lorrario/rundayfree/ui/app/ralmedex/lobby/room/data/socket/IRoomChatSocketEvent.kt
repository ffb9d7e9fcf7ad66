/*
 * Receives room events as raw payload strings, and through SocketListener also the connect,
 * disconnect and error callbacks that RoomSocketManager forwards.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket

import com.lordezo.socketio.SocketListener

interface IRoomChatSocketEvent: SocketListener {
    fun   onJoin(send:String)
    fun   onMessage(message:String)
    fun   onSystem(message:String)
    fun   onChangeMode(mode:String)
    fun   onWorkoutList(send:String)
    fun   onAlarm(message:String)
    fun   onReconnect(send:String)
    fun   onPing(send:String)
}
