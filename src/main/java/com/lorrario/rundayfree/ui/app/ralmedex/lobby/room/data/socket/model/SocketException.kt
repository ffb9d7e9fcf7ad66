/*
 * Callers can tell a server result-code failure from a socket.io error by matching on the sealed
 * subclasses.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

/**
 * An error reported on the room socket: a server result code, or the raw socket.io error text.
 */
sealed class SocketException : Exception() {
    data class RundayError(val resultCode: Int) : SocketException()
    data class SocketIOError(override val message: String) : SocketException()
}
