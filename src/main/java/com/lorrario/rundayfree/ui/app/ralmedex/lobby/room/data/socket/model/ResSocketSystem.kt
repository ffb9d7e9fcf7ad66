/*
 * Gson-mapped socket system message with a numeric type, room title, password, integer keyword
 * list and mode, the training schedule and server times, and one nested room user.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import com.google.gson.annotations.SerializedName

data class ResSocketSystem(
    @SerializedName("type")
    val type: Int,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("trainingStartTime")
    val startTime: String,
    @SerializedName("trainingFinishTime")
    val finishTime: String,
    @SerializedName("trainingDestroyTime")
    val destroyTime: String,
    @SerializedName("ServerTime")
    val serverTime: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("roomPassword")
    val roomPassword: String,
    @SerializedName("roomKeyword")
    val roomKeyword: List<Int>,
    @SerializedName("mode")
    val mode: Int,
    @SerializedName("user")
    val user: ResSocketRoomUser

) : ApiResponse()
