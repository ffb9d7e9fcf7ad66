/*
 * Enumerates socket connection states as plain constants without data or behavior.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket

enum class SocketConnectState {
    Connect,
    ConnectDelay,
    Disconnect
}
