/*
 * The four zone modes; RoomWaitingViewModel starts at None.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting

enum class ZoneState {
    None,
    Half,
    Only,
    Input
}
