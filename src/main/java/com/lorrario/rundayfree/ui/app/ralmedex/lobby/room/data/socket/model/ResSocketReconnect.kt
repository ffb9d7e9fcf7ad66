/*
 * Gson-mapped socket reconnect reply with server time, the training start, finish and destroy
 * times, and an integer room status.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import com.google.gson.annotations.SerializedName

data class ResSocketReconnect(
    @SerializedName("ServerTime")
    val serverTime: String,
    @SerializedName("trainingStartTime")
    val trainingStartTime: String,
    @SerializedName("trainingFinishTime")
    val trainingFinishTime: String,
    @SerializedName("trainingDestroyTime")
    val trainingDestroyTime: String,
    @SerializedName("roomStatus")
    val roomStatus: Int
) : ApiResponse()
