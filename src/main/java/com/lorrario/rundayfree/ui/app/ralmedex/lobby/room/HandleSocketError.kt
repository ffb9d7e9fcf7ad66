/*
 * Routes a socket exception: a RundayError passes its result code to handleException, a
 * SocketIOError is only logged, and any other kind does nothing.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.util.Log
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.SocketException

 fun RoomActivity.handleSocketError(it: SocketException) {
     if (it is SocketException.RundayError) handleException(it.resultCode)
    if (it is SocketException.SocketIOError) Log.e("RoomActivity", "SocketIOError message: ${it.message}")
}
