/*
 * Contract for a message that identifies one room user by integer id.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

interface ChangeRoomUserProtocol {
    val userId: Int
}
