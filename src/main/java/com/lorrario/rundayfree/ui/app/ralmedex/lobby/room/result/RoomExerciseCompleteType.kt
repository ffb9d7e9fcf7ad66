/*
 * Maps the table's numeric type codes to completion kinds, and from returns Unknown for any
 * unmatched code such as 7.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result

enum class RoomExerciseCompleteType(val num: Int) {
    Unknown(0),
    Finish(1),
    TimeOut(2),
    GiveUp(3);

    companion object {
        fun from(type: Int): RoomExerciseCompleteType {
            return values().find { it.num == type } ?: Unknown
        }
    }
}
