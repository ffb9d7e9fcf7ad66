/*
 * Gson-mapped per-runner workout totals. The raw profile path and status code are private and are
 * exposed only through derived getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.ralmedex.response

import com.google.gson.annotations.SerializedName
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.WorkoutStatus

data class BarGraphInfo(
    @SerializedName("nickname") val nickname: String,
    @SerializedName("runningTime") val runningTime: Double,
    @SerializedName("distance") val distance: Double,
    @SerializedName("totalPace") val totalPace: Double,
    @SerializedName("calorie") val calorie: Double,
    @SerializedName("profileImage") private val profileImage: String,
    @SerializedName("status") private val _status: Int
) {
    /**
     * This is recomputed on each read. An empty path stays empty; any other path is appended
     * directly to the host prefix, so any separating slash must already be in profileImage.
     */
    val profileUrl get() = if (profileImage.isEmpty()) "" else "https://profile-images.example:2941" + profileImage
    /**
     * Maps the raw integer through WorkoutStatus.from on every access.
     */
    val status get() = WorkoutStatus.from(_status)
}
