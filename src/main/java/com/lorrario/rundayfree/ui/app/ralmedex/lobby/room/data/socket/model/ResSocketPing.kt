package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import b6.c_2

/**
 * Reply to a ping; the server time arrives under the capitalized key "ServerTime".
 */
data class ResSocketPing(
    @c_2("clientTime")
    val clientTime: String,
    @c_2("ServerTime")
    val serverTime: String
) : ApiResponse()
