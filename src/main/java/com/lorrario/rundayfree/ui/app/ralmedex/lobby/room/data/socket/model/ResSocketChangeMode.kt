package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import app.version.ApiResponse
import json.JsonKey

/**
 * JSON keys are case-sensitive; this one is "ServerTime" with a capital S, as in ResSocketJoin.
 */
data class ResSocketChangeMode(
    @JsonKey("mode")
    val mode : Int,

    @JsonKey("ServerTime")
    val serverTime : String
) : ApiResponse()
