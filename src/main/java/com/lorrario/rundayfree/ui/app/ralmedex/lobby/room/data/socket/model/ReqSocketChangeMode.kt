package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import json.JsonKey

/**
 * ResSocketChangeMode reads the same "mode" key and adds "ServerTime".
 */
data class ReqSocketChangeMode(
    @JsonKey("mode")
    val mode: Int
)
