/*
 * When invoked as a Room callback, posts a system chat message built from code 3311 only if the
 * captured room's host is the local user, then always sends a ping.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.Room
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.createSystemChatData

internal class RoomUpdateAction(
    private val room: Room,
    private val model: RoomViewModel
) : (Room) -> Unit {
    override fun invoke(it: Room) {
        if (room.hostId == room.myId) {
            val data = createSystemChatData(3311)
            model.updateMessage(data)
        }

        model.sendPing()
    }
}
