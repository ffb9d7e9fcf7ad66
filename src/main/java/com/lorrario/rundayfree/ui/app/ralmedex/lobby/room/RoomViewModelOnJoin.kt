/*
 * Handles a join by marking the socket as connected and then storing the received room data.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.SocketConnectState

internal fun RoomViewModel.handleJoin(roomData: RoomData) {
    updateSocketConnectState(SocketConnectState.Connect)
    // This runs after the state change, so Connect is already set when the room is updated.
    updateRoom(roomData)
}
