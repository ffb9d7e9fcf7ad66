/*
 * Loads the room-complete table once, in the constructor, and turns each row into a
 * RoomExerciseComplete whose resource IDs are resolved by name. Callers pass two flags that pick a
 * completion type, and one entry of that type is drawn at random.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result

import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.util.getRawResourceId
import com.lorrario.rundayfree.common.util.getTextResIdOrThrow
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.exercise.RoomCompleteData

class RoomExerciseCompleteManager {

    private val roomExerciseCompletes: List<RoomExerciseComplete>


    /**
     * Parsing and every resource lookup run here, so a failure in any of them surfaces while the
     * manager is being constructed.
     */
    init {
        val data = GsonParser(MintyApplication.getInstance()).roomCompleteTable

        val list = data.roomCompleteDataList.map { create(it) }

        roomExerciseCompletes = list
    }


    private fun create(data: RoomCompleteData): RoomExerciseComplete {
        val context = MintyApplication.getInstance()

        return RoomExerciseComplete(
            id = data.id,
            type = RoomExerciseCompleteType.from(data.type),
            mainMessage = context.getTextResIdOrThrow(data.value),
            subMessage = context.getTextResIdOrThrow(data.text),
            lottie = context.getRawResourceId(data.lottie),
            endVoiceName = data.voice
        )
    }

    /**
     * Flags are checked in order, and completed wins over given up: (true, true) gives Finish and
     * (false, false) gives TimeOut. Unknown is never returned.
     */
    private fun getRoomCompleteType(hasCompletedExercise: Boolean, hasGivenUp: Boolean): RoomExerciseCompleteType {
        return when {
            hasCompletedExercise -> RoomExerciseCompleteType.Finish
            hasGivenUp           -> RoomExerciseCompleteType.GiveUp
            else                 -> RoomExerciseCompleteType.TimeOut
        }
    }

    /**
     * random() throws NoSuchElementException if no loaded entry has this type, so the table needs
     * at least one row for each of Finish, TimeOut and GiveUp.
     */
    private fun getRoomExerciseCompleteRandomly(type: RoomExerciseCompleteType): RoomExerciseComplete {
        return roomExerciseCompletes
            .filter { it.type == type }
            .random()
    }

    /**
     * hasCompletedExercise: 운동이 끝난 상태인지
     * hasGivenUp: 미션을 포기한 상태 인지
     */
    fun getRoomExerciseComplete(hasCompletedExercise: Boolean, hasGivenUp: Boolean): RoomExerciseComplete {
        val type = getRoomCompleteType(hasCompletedExercise, hasGivenUp)
        return getRoomExerciseCompleteRandomly(type)
    }

}
