/*
 * Gson-mapped per-user workout update from the socket with pace, distance, running time and
 * calories; the raw host and status integers are private.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.WorkoutStatus

import app.version.ApiResponse
import com.google.gson.annotations.SerializedName

data class ResSocketWorkOut(
    @SerializedName("userId")
    val userId: Int,
    @SerializedName("isHost")
    private val _isHost: Int,
    @SerializedName("totalPace")
    val totalPace: Double,
    @SerializedName("distance")
    val distance: Float,
    @SerializedName("runningTime")
    val runningTime: Float,
    @SerializedName("calorie")
    val calorie: Double,
    @SerializedName("status")
    private val _status: Int,
) : ApiResponse() {
    /**
     * Converts the raw status integer on every read through WorkoutStatus.from, so how an unknown
     * value maps depends on that function.
     */
    val status: WorkoutStatus
        get() = WorkoutStatus.from(_status)
}
