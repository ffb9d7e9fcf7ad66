/*
 * Handles a ping only while the room state is None, moving it to Ready and replying once.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState

internal fun RoomViewModel.handlePing() {
    if (roomState.value == RoomState.None) {
        // The state changes before sendPing, so later pings send nothing while the state stays
        // Ready.
        updateRoomState(nextState = RoomState.Ready)
        sendPing()
    }
}
