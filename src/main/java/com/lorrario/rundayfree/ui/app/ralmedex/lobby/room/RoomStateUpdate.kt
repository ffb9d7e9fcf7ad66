/*
 * Moves the view model to the next room state, then posts a local system message describing the
 * transition from the previous state.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState

fun applyRoomStateChange(
    viewModel: RoomViewModel,
    nextRoomState: RoomState,
    curRoomState: RoomState
) {
    viewModel.updateRoomState(nextState = nextRoomState)
    viewModel.sendSystemMessageFromLocal(
        prevRoomState = curRoomState,
        nextState = nextRoomState
    )
}
