/*
 * Runs jobs that need a Room: while the room LiveData has no value, each job waits in a shared
 * queue, and once a room exists, queued jobs are drained against it before the new job runs.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import androidx.lifecycle.LiveData
import com.lorrario.rundayfree.common.util.drainQueue
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.Room
import java.util.LinkedList

internal class RoomViewModelRegisterJobClosure(
    private val roomLiveData: LiveData<Room>,
    private val jobQueue: LinkedList<(Room) -> Unit>
) : ((Room) -> Unit) -> Unit {
    override fun invoke(job: (Room) -> Unit) {
        val room = roomLiveData.value

        // With no room, the job is deferred rather than dropped; it runs only on the next call
        // made after a room is set.
        if (room == null) {
            jobQueue.add(job)
        } else {
            // Draining first keeps earlier queued jobs ahead of the current one.
            jobQueue.drainQueue(RoomViewModelRegisterJobClosureCallback(room))
            job(room)
        }
    }
}
