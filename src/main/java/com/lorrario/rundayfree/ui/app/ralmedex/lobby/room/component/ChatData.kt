/*
 * Models the two kinds of entries a room chat list holds: user messages carrying sender identity,
 * profile URL and room mode, and system messages tagged with a SystemType.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.SystemType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketMessage

sealed class ChatData {

    /**
     * The type defaults to YOUR, so any other message type must be passed explicitly.
     */
    data class UserChatData(
        val type: ResSocketMessage.MessageType = ResSocketMessage.MessageType.YOUR,
        val userId: Int,
        val nickname: String,
        val message: String,
        val profileUrl: String,
        val mode: RoomMode,
    ) : ChatData()

    data class SystemChatData(
        val systemType: SystemType,
        val message: String,
    ) : ChatData()
}
