/*
 * Predicate that is true for any RoomUser whose id equals the captured user's id; all other fields
 * are ignored.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomUser

internal class RoomViewModelInsertRoomUserNewList(
    private val user: RoomUser
) : (RoomUser) -> Boolean {
    override fun invoke(it: RoomUser) = it.id == user.id
}
