package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.WorkoutStatus

import app.version.ApiResponse
import b6.c_2

data class ResSocketWorkOut(
    @c_2("userId")
    val userId: Int,
    @c_2("isHost")
    private val _isHost: Int,
    @c_2("totalPace")
    val totalPace: Double,
    @c_2("distance")
    val distance: Float,
    @c_2("runningTime")
    val runningTime: Float,
    @c_2("calorie")
    val calorie: Double,
    @c_2("status")
    private val _status: Int,
) : ApiResponse() {
    /**
     * Mapped from the raw code by WorkoutStatus.from on every read, not stored.
     */
    val status: WorkoutStatus
        get() = WorkoutStatus.from(_status)
}
