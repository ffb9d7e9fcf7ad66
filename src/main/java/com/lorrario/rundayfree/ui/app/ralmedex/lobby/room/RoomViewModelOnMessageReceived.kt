/*
 * Turns an incoming socket message into chat data inside a room job, resolving the sender through
 * the room's users, and passes the result to updateMessage.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.convertToUserChatData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketMessage

internal fun RoomViewModel.handleMessageReceived(response: ResSocketMessage) {
    roomJob {
        val data = response.convertToUserChatData(
            findRoomUser = {
                findRoomUser(it)
            },
            myUserId = room.value?.myId ?: 0
        )

        updateMessage(data)
    }
}
