/*
 * Handles a socket error by publishing the exception through the backing _socketException value so
 * observers receive it.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.SocketException

internal fun RoomViewModel.handleException(exception: SocketException) {
    _socketException.value = exception
}
