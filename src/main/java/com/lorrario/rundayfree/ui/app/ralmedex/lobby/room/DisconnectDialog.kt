/*
 * Shows a connection popup: during exercise only the popup, otherwise a variant whose positive and
 * negative buttons both call disconnectAndFinish.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.common.util.showPopup

fun RoomActivity.showDisconnectDialog() {
    when (doingExercise) {
        true -> {
            showPopup(1278)
        }
        else -> {
            showPopup(
                1278 - 1,
                onPositive = { disconnectAndFinish() },
                onNegative = { disconnectAndFinish() }
            )
        }
    }
}
