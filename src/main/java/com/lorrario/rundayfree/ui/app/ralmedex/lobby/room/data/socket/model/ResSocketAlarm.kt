/*
 * Response form of the alarm payload: Gson reads alarmType into type, on top of what ApiResponse
 * holds.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import com.google.gson.annotations.SerializedName

data class ResSocketAlarm(
    @SerializedName("alarmType")
    val type: Int
) : ApiResponse()
