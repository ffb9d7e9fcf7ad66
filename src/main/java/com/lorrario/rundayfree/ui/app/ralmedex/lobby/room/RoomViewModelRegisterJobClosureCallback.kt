/*
 * Adapter that runs each job it is given against the one Room captured at construction; it is the
 * callback used when draining queued jobs.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.Room

internal class RoomViewModelRegisterJobClosureCallback(
    private val room: Room
) : ((Room) -> Unit) -> Unit {
    override fun invoke(job: (Room) -> Unit) = job(room)
}
