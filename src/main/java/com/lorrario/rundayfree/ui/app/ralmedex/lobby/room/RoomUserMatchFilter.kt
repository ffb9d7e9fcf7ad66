/*
 * Predicate that matches any RoomUser whose id equals the captured user's id, ignoring every other
 * field.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomUser

private class RoomUserMatchFilter(private val user: RoomUser) : (RoomUser) -> Boolean {
    override fun invoke(it: RoomUser): Boolean {
        return it.id == user.id
    }
}
