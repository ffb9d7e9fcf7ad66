/*
 * Disconnects the view model's socket and, only for a runner who is doing exercise, also calls
 * changeSingleExercise.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode

internal class DisconnectSocketAction(private val activity: RoomActivity) : () -> Unit {
    override fun invoke() {
        activity.roomVM.disconnectSocket()
        // Other modes, or a runner not exercising, get only the disconnect.
        if (activity.roomVM.userMode.value == RoomMode.Runner && activity.doingExercise) {
            activity.exerciseViewModel.changeSingleExercise()
        }
    }
}
