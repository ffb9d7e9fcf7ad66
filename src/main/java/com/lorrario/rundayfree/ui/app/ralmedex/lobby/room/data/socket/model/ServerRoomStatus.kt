/*
 * Maps the server's integer room status to a constant; from() returns UNKNOWN for any code outside
 * 0 to 5, such as 7.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

/**
 * The room status code that the server sends (1 is a room still waiting, as the lobby filter reads it).
 */
enum class ServerRoomStatus(val code: Int) {
    UNKNOWN(0),
    READY(1),
    START(2),
    FINISH(3),
    DESTROY(4),
    QUIT(5);

    companion object {
        fun from(code: Int): ServerRoomStatus = values().firstOrNull { it.code == code } ?: UNKNOWN
    }
}
