/*
 * Workout states keyed by numeric code. from returns UNKNOWN (-1) for any unmatched code.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

enum class WorkoutStatus(val num: Int) {
    UNKNOWN(-1),
    WAITING(0),
    IN_PROGRESS(1),
    COMPETED(2),
    GIVE_UP(3),
    INTERRUPTED(4)
    ;

    companion object {
        /**
         * Only WAITING and IN_PROGRESS count as ongoing states.
         */
        val RUNNING_STATUS = arrayOf(WAITING, IN_PROGRESS)

        fun from(num: Int): WorkoutStatus = values().find { it.num == num } ?: UNKNOWN
    }
}
