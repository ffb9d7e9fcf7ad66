/*
 * Runs an injected disconnect, then sets the room view model's socket state to Disconnect on the
 * main thread.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import androidx.lifecycle.lifecycleScope
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.SocketConnectState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DisconnectSocketAndUpdateAction(
    private val disconnectSocket: () -> Unit,
    private val activity: RoomActivity
) : () -> Unit {
    override fun invoke() {
        disconnectSocket()
        // Dispatching to Main keeps the state update on the UI thread, whichever thread invokes
        // this.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.roomVM.updateSocketConnectState(SocketConnectState.Disconnect)
        }
    }
}
