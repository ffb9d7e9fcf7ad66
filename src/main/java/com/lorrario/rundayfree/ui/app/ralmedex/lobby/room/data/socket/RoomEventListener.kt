/*
 * Receives room events already parsed into model types, unlike IRoomChatSocketEvent, which passes
 * raw strings. onPing carries both a client and a server ElapsedTime. Workout list entries are
 * nullable, so implementations must handle null items in the list. onDisconnect is the only
 * callback with no argument.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomReconnectData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketMessage
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketSystem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketWorkOut
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.SocketException
import time.ElapsedTime

interface RoomEventListener {
    fun onException(exception: SocketException)
    fun onJoin(data: RoomData)
    fun onModeChanged(mode: RoomMode)
    fun onMessageReceived(message: ResSocketMessage)
    fun onSystemMessageReceived(message: ResSocketSystem)
    fun onPing(clientTime: ElapsedTime, serverTime: ElapsedTime)
    fun onWorkoutListReceived(workoutList: List<ResSocketWorkOut?>)
    fun onDisconnect()
    fun onReconnect(data: RoomReconnectData)
}
