package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import b6.c_2

/**
 * JSON keys must match exactly, including "ServerTime"; all times stay unparsed strings here.
 */
data class ResSocketReconnect(
    @c_2("ServerTime")
    val serverTime: String,
    @c_2("trainingStartTime")
    val trainingStartTime: String,
    @c_2("trainingFinishTime")
    val trainingFinishTime: String,
    @c_2("trainingDestroyTime")
    val trainingDestroyTime: String,
    @c_2("roomStatus")
    val roomStatus: Int
) : ApiResponse()
