/*
 * Handles a socket disconnect by moving the connection state to ConnectDelay, not to a final
 * disconnected state.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.SocketConnectState

internal fun RoomViewModel.handleDisconnect() {
    updateSocketConnectState(SocketConnectState.ConnectDelay)
}
