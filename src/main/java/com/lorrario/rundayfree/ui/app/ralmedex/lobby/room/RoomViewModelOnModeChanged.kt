/*
 * Handles a mode change by publishing the new mode at once, then copying it into this user's
 * RoomUser entry inside a room job.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode

internal fun RoomViewModel.handleModeChanged(mode: RoomMode) {
    _userMode.value = mode

    roomJob {
        // If this user is missing from the room, the job returns without updating anyone.
        val myData = findRoomUser(userId = myId)?.copy(mode = mode) ?: return@roomJob

        updateRoomUser(myData)
    }
}
