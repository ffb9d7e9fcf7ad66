package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.common.util.showDialogRes

fun RoomActivity.showDisconnectDialog() {
    // During exercise the dialog has no listeners, so the room stays open; otherwise either button
    // disconnects and finishes.
    when (doingExercise) {
        true -> {
            showDialogRes(1278)
        }
        else -> {
            showDialogRes(
                1278 - 1,
                okListener = { disconnectAndFinish() },
                cancelListener = { disconnectAndFinish() }
            )
        }
    }
}
