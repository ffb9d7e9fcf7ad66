/*
 * Run types with a numeric code and an event-name string. from maps codes back and returns Unknown
 * for any unmatched number.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

enum class RoomExerciseType(val num: Int, val firebaseEventName: String) {
    Unknown(0, ""),
    TimeRun(1, "시간런"),
    DistanceRun(2, "거리런"),
    CoachingRun(3, "코칭런");

    companion object {
        fun from(num: Int): RoomExerciseType = values().find { it.num == num } ?: Unknown
    }
}
