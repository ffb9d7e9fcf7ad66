package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import b6.c_2

/**
 * Properties startTime, finishTime and destroyTime differ from their JSON keys; the nested user is
 * read under "user".
 */
data class ResSocketSystem(
    @c_2("type")
    val type: Int,
    @c_2("userId")
    val userId: String,
    @c_2("trainingStartTime")
    val startTime: String,
    @c_2("trainingFinishTime")
    val finishTime: String,
    @c_2("trainingDestroyTime")
    val destroyTime: String,
    @c_2("ServerTime")
    val serverTime: String,
    @c_2("title")
    val title: String,
    @c_2("roomPassword")
    val roomPassword: String,
    @c_2("roomKeyword")
    val roomKeyword: List<Int>,
    @c_2("mode")
    val mode: Int,
    @c_2("user")
    val user: ResSocketRoomUser

) : ApiResponse()
