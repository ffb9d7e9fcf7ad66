/*
 * Contract for a message that carries the room state to move to next.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

interface ChangeStateProtocol {
    val nextState: RoomState
}
