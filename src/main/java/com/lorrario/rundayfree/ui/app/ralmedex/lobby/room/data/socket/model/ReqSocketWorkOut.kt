/*
 * Carries four workout figures as Double values: pace, running time, distance and calorie. Gson
 * writes each one under a key of the same name.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import com.google.gson.annotations.SerializedName

data class ReqSocketWorkOut(
    @SerializedName("totalPace")
    val totalPace: Double,

    @SerializedName("runningTime")
    val runningTime: Double,

    @SerializedName("distance")
    val distance: Double,

    @SerializedName("calorie")
    val calorie: Double
)
